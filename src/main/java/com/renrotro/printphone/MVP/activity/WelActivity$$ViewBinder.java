/*
 * Binds WelActivity's splash image: bind finds the required view by id, casts it and assigns
 * imgStartLoading, failing when the view is missing; unbind clears that field.
 */
package com.renrotro.printphone.MVP.activity;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.renrotro.printphone.R;

public class WelActivity$$ViewBinder<T extends WelActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.imgStartLoading = finder.castView(finder.findRequiredView(source, R.id.img_start_loading, "field 'imgStartLoading'"), R.id.img_start_loading, "field 'imgStartLoading'");
  }

  @Override
  public void unbind(T target) {
    target.imgStartLoading = null;
  }
}

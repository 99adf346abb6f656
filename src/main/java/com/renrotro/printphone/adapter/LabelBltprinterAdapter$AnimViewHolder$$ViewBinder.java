/*
 * Connects the search animation row's holder: bind finds the animated image and its surrounding
 * layout by id in the source view and casts them into the holder's two fields, failing through the
 * ButterKnife finder when either is absent, and unbind nulls both.
 */
package com.renrotro.printphone.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.renrotro.printphone.R;

public class LabelBltprinterAdapter$AnimViewHolder$$ViewBinder<T extends LabelBltprinterAdapter.AnimViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_showsearch, "field 'imgShowsearch'");
    target.imgShowsearch = finder.castView(view, R.id.img_showsearch, "field 'imgShowsearch'");
    view = finder.findRequiredView(source, R.id.ll_showsearch, "field 'llShowsearch'");
    target.llShowsearch = finder.castView(view, R.id.ll_showsearch, "field 'llShowsearch'");
  }

  @Override public void unbind(T target) {
    target.imgShowsearch = null;
    target.llShowsearch = null;
  }
}

/*
 * Binds SetupActivity's view pager and title indicator fields to their views by id when
 * ButterKnife.bind runs, and clears both fields on unbind. findRequiredView fails with the given
 * field description if the layout lacks either id, so the layout must be set before binding.
 */
package com.renrotro.printphone.MVP.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.renrotro.printphone.R;
import com.renrotro.printphone.customview.CustomViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SetupActivity$$ViewBinder<T extends SetupActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_set, "field 'vpSet'");
    target.vpSet = finder.castView(view, R.id.vp_set, "field 'vpSet'");
    view = finder.findRequiredView(source, R.id.indicator_container, "field 'indicatorContainer'");
    target.indicatorContainer = finder.castView(view, R.id.indicator_container, "field 'indicatorContainer'");
  }

  @Override public void unbind(T target) {
    target.vpSet = null;
    target.indicatorContainer = null;
  }
}

/*
 * Binds ShoppingActivity's three image buttons to their fields by id and routes taps on them, and
 * on the back view, to the activity's click method. Back gets only a listener and no field, so
 * unbind clears just the three image fields and leaves the listeners set.
 */
package com.renrotro.printphone.MVP.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrotro.printphone.R;

public class ShoppingActivity$$ViewBinder<T extends ShoppingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn1, "field 'btn1' and method 'click'");
    target.btn1 = finder.castView(view, R.id.btn1, "field 'btn1'");
    // DebouncingOnClickListener drops further taps until the main thread has handled the first, so
    // a quick double tap sends one request, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn2, "field 'btn2' and method 'click'");
    target.btn2 = finder.castView(view, R.id.btn2, "field 'btn2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn3, "field 'btn3' and method 'click'");
    target.btn3 = finder.castView(view, R.id.btn3, "field 'btn3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.btn1 = null;
    target.btn2 = null;
    target.btn3 = null;
  }
}

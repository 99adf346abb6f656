/*
 * Wires WelfareActivity's buttons. btn1 is stored in its field and its clicks call click(). btn2
 * is looked up only to attach a listener that calls download(), so unbind has only btn1 to clear.
 * Both listeners are ButterKnife debouncing listeners, which drop rapid repeat clicks.
 */
package com.renrotro.printphone.MVP.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrotro.printphone.R;

public class WelfareActivity$$ViewBinder<T extends WelfareActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn1, "field 'btn1' and method 'click'");
    target.btn1 = finder.castView(view, R.id.btn1, "field 'btn1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
    view = finder.findRequiredView(source, R.id.btn2, "method 'download'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.download();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.btn1 = null;
  }
}

/*
 * Binds XieyiActivity's title text, web view and progress bar by id, failing when any of them is
 * missing. It attaches a debouncing listener to the back button that passes the clicked view to
 * onClick. The back button is not kept in a field, so unbind clears only the three fields, and the
 * listener stays on the view.
 */
package com.renrotro.printphone.MVP.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrotro.printphone.R;

public class XieyiActivity$$ViewBinder<T extends XieyiActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title_name, "field 'tvTitleName'");
    target.tvTitleName = finder.castView(view, R.id.tv_title_name, "field 'tvTitleName'");
    target.webView = finder.castView(finder.findRequiredView(source, R.id.activity_store_webview, "field 'webView'"), R.id.activity_store_webview, "field 'webView'");
    target.progressBar = finder.castView(finder.findRequiredView(source, R.id.activity_store_progress, "field 'progressBar'"), R.id.activity_store_progress, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvTitleName = null;
    target.webView = null;
    target.progressBar = null;
  }
}

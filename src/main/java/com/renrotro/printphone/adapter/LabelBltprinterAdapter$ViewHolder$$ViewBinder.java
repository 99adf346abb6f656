/*
 * Fills the Bluetooth device row holder: bind finds the name text and connect button by their ids
 * in the source view and casts each into its field, and unbind nulls both so the holder no longer
 * refers to the row's views.
 */
package com.renrotro.printphone.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrotro.printphone.R;

public class LabelBltprinterAdapter$ViewHolder$$ViewBinder<T extends LabelBltprinterAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.btn_lj, "field 'btnLj'");
    target.btnLj = finder.castView(view, R.id.btn_lj, "field 'btnLj'");
  }

  @Override public void unbind(T target) {
    target.tvName = null;
    target.btnLj = null;
  }
}

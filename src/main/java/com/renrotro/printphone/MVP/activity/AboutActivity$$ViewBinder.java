/*
 * Wires AboutActivity's version, back and title views into its fields, and routes back-button
 * clicks to target.onClick through a debouncing listener; unbind clears the same three fields.
 */
package com.renrotro.printphone.MVP.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrotro.printphone.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails binding if the layout lacks this id; the string names the field
        // in that error.
        view = finder.findRequiredView(source, R.id.version, "field 'textView'");
        target.textView = finder.castView(view, R.id.version, "field 'textView'");
        view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
        target.back = finder.castView(view, R.id.back, "field 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
        target.title_name = finder.castView(view, R.id.title_name, "field 'title_name'");
    }

    /**
     * Drops the view references so the target no longer holds them after unbinding.
     */
    @Override public void unbind(T target) {
        target.textView = null;
        target.back = null;
        target.title_name = null;
    }
}

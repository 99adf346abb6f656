/*
 * Connects CheckUnitActivity's back button, title, right-hand text and label view to its fields. A
 * back-button click reaches target.onclick through a debouncing listener. unbind nulls all four
 * fields.
 */
package com.renrotro.printphone.MVP.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrotro.printphone.MVP.view.LabelsView;
import com.renrotro.printphone.R;

public class CheckUnitActivity$$ViewBinder<T extends CheckUnitActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description names both the field and the click method, because this view carries
        // both.
        view = finder.findRequiredView(source, R.id.back, "field 'imgBack' and method 'onclick'");
        target.imgBack = finder.castView(view, R.id.back, "field 'imgBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.title_name, "field 'tvTitleName'");
        target.tvTitleName = finder.castView(view, R.id.title_name, "field 'tvTitleName'");
        view = finder.findRequiredView(source, R.id.tv_right_txt, "field 'tvRightTxt'");
        target.tvRightTxt = finder.castView(view, R.id.tv_right_txt, "field 'tvRightTxt'");
        // The cast puts the found view into the LabelsView field that holds the unit choices.
        view = finder.findRequiredView(source, R.id.lbv_attribute, "field 'lbvAttribute'");
        target.lbvAttribute = finder.castView(view, R.id.lbv_attribute, "field 'lbvAttribute'");
    }

    /**
     * Clears every bound field so the activity holds no views after unbinding.
     */
    @Override public void unbind(T target) {
        target.imgBack = null;
        target.tvTitleName = null;
        target.tvRightTxt = null;
        target.lbvAttribute = null;
    }
}

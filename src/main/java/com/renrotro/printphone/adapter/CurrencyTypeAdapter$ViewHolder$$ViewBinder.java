/*
 * Fills the three ButterKnife fields of a CurrencyTypeAdapter.ViewHolder. bind finds img_pic,
 * img_check and tv_type as required views in the source and casts each into the target's field; an
 * absent id is reported with the quoted field name. unbind clears all three fields to null.
 */
package com.renrotro.printphone.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrotro.printphone.R;

public class CurrencyTypeAdapter$ViewHolder$$ViewBinder<T extends com.renrotro.printphone.adapter.CurrencyTypeAdapter.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.img_pic, "field 'imgPic'");
        target.imgPic = finder.castView(view, R.id.img_pic, "field 'imgPic'");
        view = finder.findRequiredView(source, R.id.img_check, "field 'imgCheck'");
        target.imgCheck = finder.castView(view, R.id.img_check, "field 'imgCheck'");
        view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
        target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    }

    @Override
    public void unbind(T target) {
        target.imgPic = null;
        target.imgCheck = null;
        target.tvType = null;
    }
}

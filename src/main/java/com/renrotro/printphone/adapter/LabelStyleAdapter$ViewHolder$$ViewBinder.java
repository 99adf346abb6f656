/*
 * Binds the label style row holder: bind looks up the preview image, the check mark image and the
 * size text by id in the source view and casts each into its holder field, and unbind nulls the
 * three fields again once the rows are released.
 */
package com.renrotro.printphone.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrotro.printphone.R;

public class LabelStyleAdapter$ViewHolder$$ViewBinder<T extends LabelStyleAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_pic, "field 'imgPic'");
    target.imgPic = finder.castView(view, R.id.img_pic, "field 'imgPic'");
    view = finder.findRequiredView(source, R.id.img_check, "field 'imgCheck'");
    target.imgCheck = finder.castView(view, R.id.img_check, "field 'imgCheck'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
  }

  @Override public void unbind(T target) {
    target.imgPic = null;
    target.imgCheck = null;
    target.tvType = null;
  }
}

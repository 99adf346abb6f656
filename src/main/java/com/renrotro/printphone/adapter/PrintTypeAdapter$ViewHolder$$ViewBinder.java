package com.renrotro.printphone.adapter;

import butterknife.ButterKnife;

import com.renrotro.printphone.R;

public class PrintTypeAdapter$ViewHolder$$ViewBinder<T extends PrintTypeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from the layout, so view_printtype must contain
   * all three ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    // Field 'imgPic' width method 'findViewById' of type 'ImageView' for field 'imgPic'
    target.imgPic = finder.castView(finder.findRequiredView(source, R.id.img_pic, "field 'imgPic'"), R.id.img_pic, "field 'imgPic'");
    // Field 'imgCheck' width method 'findViewById' of type 'ImageView' for field 'imgCheck'
    target.imgCheck = finder.castView(finder.findRequiredView(source, R.id.img_check, "field 'imgCheck'"), R.id.img_check, "field 'imgCheck'");
    // Field 'tvType' width method 'findViewById' of type 'TextView' for field 'tvType'
    target.tvType = finder.castView(finder.findRequiredView(source, R.id.tv_type, "field 'tvType'"), R.id.tv_type, "field 'tvType'");

  }
  /**
   * Clearing the fields releases the bound views from the holder.
   */
  @Override public void unbind(final T target) {
    target.imgPic = null;
    target.imgCheck = null;
    target.tvType = null;
  }
}

/*
 * Fills the six view fields of the password-reset screen from a view source when bound, and clears
 * them when unbound. Each field is found by id with findRequiredView and then cast to the field's
 * declared type, so a missing view or a view of the wrong type fails at bind time rather than at
 * first use.
 */
package com.renrotro.printphone.MVP.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.renrotro.printphone.R;

public class ForgetPasswordActivity$$ViewBinder<T extends ForgetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.yanzhen, "field 'yanzhen'");
    target.yanzhen = finder.castView(view, R.id.yanzhen, "field 'yanzhen'");
    view = finder.findRequiredView(source, R.id.psd, "field 'psd'");
    target.psd = finder.castView(view, R.id.psd, "field 'psd'");
    view = finder.findRequiredView(source, R.id.getyanzhen, "field 'getyanzhen'");
    target.getyanzhen = finder.castView(view, R.id.getyanzhen, "field 'getyanzhen'");
    // The back image is looked up by a literal numeric id, not by an R.id constant like the other
    // views.
    view = finder.findRequiredView(source, 2131230957, "field 'img_back'");
    target.img_back = finder.castView(view, 2131230957, "field 'img_back'");
    view = finder.findRequiredView(source, R.id.imgbtn, "field 'imgbtn'");
    target.imgbtn = finder.castView(view, R.id.imgbtn, "field 'imgbtn'");
  }

  @Override
  public void unbind(T target) {
    // Dropping every view reference lets the target stop holding on to the unbound layout.
    target.phone = null;
    target.yanzhen = null;
    target.psd = null;
    target.getyanzhen = null;
    target.img_back = null;
    target.imgbtn = null;
  }
}

/*
 * Connects LoginActivity's layout views to its fields and sends taps on four of them to its click
 * method. bind looks up each id in the source, casts the view to the field's type and stores it on
 * the target. For the password eye, the login button, the forgot-password text and the shop arrow,
 * it also installs a listener that passes the tapped view to target.click, which tells the four
 * apart by id. unbind clears the same ten fields, so it belongs after bind, and it leaves the
 * listeners in place.
 */
package com.renrotro.printphone.MVP.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrotro.printphone.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field if the id is not in the layout,
    // so a renamed or removed view stops binding at once instead of leaving a null field behind.
    view = finder.findRequiredView(source, R.id.edt_name, "field 'edtName'");
    target.edtName = finder.castView(view, R.id.edt_name, "field 'edtName'");
    view = finder.findRequiredView(source, R.id.edt_username, "field 'edtUsername'");
    target.edtUsername = finder.castView(view, R.id.edt_username, "field 'edtUsername'");
    view = finder.findRequiredView(source, R.id.edt_password, "field 'edtPassword'");
    target.edtPassword = finder.castView(view, R.id.edt_password, "field 'edtPassword'");
    view = finder.findRequiredView(source, R.id.edt_sn, "field 'edt_sn'");
    target.edt_sn = finder.castView(view, R.id.edt_sn, "field 'edt_sn'");
    view = finder.findRequiredView(source, R.id.img_passwordopen, "field 'imgPasswordopen' and method 'click'");
    target.imgPasswordopen = finder.castView(view, R.id.img_passwordopen, "field 'imgPasswordopen'");
    // The debouncing base class drops rapid repeat clicks, so a double tap on the eye does not run
    // click twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'click'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_sn, "field 'll_sn'");
    target.ll_sn = finder.castView(view, R.id.ll_sn, "field 'll_sn'");
    // The register text only gets a field here; its click handler is set in the activity itself.
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tv_register'");
    target.tv_register = finder.castView(view, R.id.tv_register, "field 'tv_register'");
    view = finder.findRequiredView(source, R.id.tv_forgetpassword, "field 'tv_forgetpassword' and method 'click'");
    target.tv_forgetpassword = finder.castView(view, R.id.tv_forgetpassword, "field 'tv_forgetpassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_sn, "field 'img_sn' and method 'click'");
    target.img_sn = finder.castView(view, R.id.img_sn, "field 'img_sn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.edtName = null;
    target.edtUsername = null;
    target.edtPassword = null;
    target.edt_sn = null;
    target.imgPasswordopen = null;
    target.btnLogin = null;
    target.ll_sn = null;
    target.tv_register = null;
    target.tv_forgetpassword = null;
    target.img_sn = null;
  }
}

/*
 * Binds the main screen's layout views into MainActivity's fields and routes clicks on its drawer
 * items to MainActivity.click. bind() runs once per inflated layout and must run before anything
 * reads those fields. unbind() clears the same fields afterward. Each lookup goes through the
 * ButterKnife Finder, which resolves the id against the source and casts the view to the field's
 * declared type. The description strings passed with each lookup are what ButterKnife reports when
 * an id is absent or a cast fails.
 */
package com.renrotro.printphone.MVP.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renrotro.printphone.R;

/**
 * The type parameter allows any MainActivity subclass to reuse this binder, because only the
 * fields and click method declared on MainActivity are touched.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because the anonymous click listeners below capture it. The one local view is
   * reused for every lookup, so each listener must be attached right after its own lookup and
   * before the next assignment.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null, so a layout without any of these ids
    // breaks binding at the first missing id. Fields after it stay unassigned.
    view = finder.findRequiredView(source, R.id.tv_shopname, "field 'tvShopname'");
    // castView casts to the field's type. If the layout gives this id a different widget class,
    // binding fails here, not later at first use.
    target.tvShopname = finder.castView(view, R.id.tv_shopname, "field 'tvShopname'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_since, "field 'tvSince'");
    target.tvSince = finder.castView(view, R.id.tv_since, "field 'tvSince'");
    view = finder.findRequiredView(source, R.id.tv_loginout, "field 'tvLoginout'");
    target.tvLoginout = finder.castView(view, R.id.tv_loginout, "field 'tvLoginout'");
    view = finder.findRequiredView(source, R.id.ll_top, "field 'llTop'");
    target.llTop = finder.castView(view, R.id.ll_top, "field 'llTop'");
    view = finder.findRequiredView(source, R.id.fl_right, "field 'flRight'");
    target.flRight = finder.castView(view, R.id.fl_right, "field 'flRight'");
    view = finder.findRequiredView(source, R.id.rl_main, "field 'rlMain'");
    target.rlMain = finder.castView(view, R.id.rl_main, "field 'rlMain'");
    view = finder.findRequiredView(source, R.id.tv_toset, "field 'tvToset'");
    target.tvToset = finder.castView(view, R.id.tv_toset, "field 'tvToset'");
    view = finder.findRequiredView(source, R.id.tv_print, "field 'tvPrint'");
    target.tvPrint = finder.castView(view, R.id.tv_print, "field 'tvPrint'");
    view = finder.findRequiredView(source, R.id.tv_tocasher, "field 'tvTocasher'");
    target.tvTocasher = finder.castView(view, R.id.tv_tocasher, "field 'tvTocasher'");
    view = finder.findRequiredView(source, R.id.ll_right, "field 'llRight'");
    target.llRight = finder.castView(view, R.id.ll_right, "field 'llRight'");
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tv_balance'");
    target.tv_balance = finder.castView(view, R.id.tv_balance, "field 'tv_balance'");
    view = finder.findRequiredView(source, R.id.tv_fanhui, "field 'tv_fanhui'");
    target.tv_fanhui = finder.castView(view, R.id.tv_fanhui, "field 'tv_fanhui'");
    view = finder.findRequiredView(source, R.id.tv_queren, "field 'tv_queren'");
    target.tv_queren = finder.castView(view, R.id.tv_queren, "field 'tv_queren'");
    view = finder.findRequiredView(source, R.id.tv_all_choose, "field 'tv_all_choose'");
    target.tv_all_choose = finder.castView(view, R.id.tv_all_choose, "field 'tv_all_choose'");
    view = finder.findRequiredView(source, R.id.tv_all_nochoose, "field 'tv_all_nochoose'");
    target.tv_all_nochoose = finder.castView(view, R.id.tv_all_nochoose, "field 'tv_all_nochoose'");
    view = finder.findRequiredView(source, R.id.tv_fan_nochoose, "field 'tv_fan_nochoose'");
    target.tv_fan_nochoose = finder.castView(view, R.id.tv_fan_nochoose, "field 'tv_fan_nochoose'");
    view = finder.findRequiredView(source, R.id.tv_clean, "field 'tv_clean'");
    target.tv_clean = finder.castView(view, R.id.tv_clean, "field 'tv_clean'");
    view = finder.findRequiredView(source, R.id.ly_balance, "field 'ly_balance'");
    target.ly_balance = finder.castView(view, R.id.ly_balance, "field 'ly_balance'");
    view = finder.findRequiredView(source, R.id.ly_print, "field 'ly_print'");
    target.ly_print = finder.castView(view, R.id.ly_print, "field 'ly_print'");
    view = finder.findRequiredView(source, R.id.azaz, "field 'azaz'");
    target.azaz = finder.castView(view, R.id.azaz, "field 'azaz'");
    // The DrawerLayout must carry this id. MainActivity.set opens it from the start edge through
    // this field.
    view = finder.findRequiredView(source, R.id.drawerLayout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawerLayout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.sketch, "field 'sketch'");
    target.sketch = finder.castView(view, R.id.sketch, "field 'sketch'");
    view = finder.findRequiredView(source, R.id.shopname, "field 'shopname'");
    target.shopname = finder.castView(view, R.id.shopname, "field 'shopname'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    // Views from here down are looked up once and serve two purposes: they fill a field and
    // receive a click listener. That is why the description names both the field and the click
    // method.
    view = finder.findRequiredView(source, R.id.buildgood, "field 'buildgood' and method 'click'");
    target.buildgood = finder.castView(view, R.id.buildgood, "field 'buildgood'");
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick. A double tap
    // therefore opens the target screen once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every drawer item forwards to the single click method, which tells items apart by view
        // id. A new item needs a matching case there, or its clicks do nothing.
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bluetooth, "field 'bluetooth' and method 'click'");
    target.bluetooth = finder.castView(view, R.id.bluetooth, "field 'bluetooth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.typesetting, "field 'typesetting' and method 'click'");
    target.typesetting = finder.castView(view, R.id.typesetting, "field 'typesetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.machinelist, "field 'machinelist' and method 'click'");
    target.machinelist = finder.castView(view, R.id.machinelist, "field 'machinelist'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.about, "field 'about' and method 'click'");
    target.about = finder.castView(view, R.id.about, "field 'about'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.help, "field 'help' and method 'click'");
    target.help = finder.castView(view, R.id.help, "field 'help'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting, "field 'setting' and method 'click'");
    target.setting = finder.castView(view, R.id.setting, "field 'setting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.exit, "field 'exit' and method 'click'");
    target.exit = finder.castView(view, R.id.exit, "field 'exit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // This view is bound only for its click and has no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.aboutapp, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Only field references are nulled, in the same order they were assigned. The click listeners
   * set in bind stay attached to their views. After this call, any MainActivity code reading these
   * fields sees null.
   */
  @Override public void unbind(T target) {
    target.tvShopname = null;
    target.tvName = null;
    target.tvSince = null;
    target.tvLoginout = null;
    target.llTop = null;
    target.flRight = null;
    target.rlMain = null;
    target.tvToset = null;
    target.tvPrint = null;
    target.tvTocasher = null;
    target.llRight = null;
    target.tv_balance = null;
    target.tv_fanhui = null;
    target.tv_queren = null;
    target.tv_all_choose = null;
    target.tv_all_nochoose = null;
    target.tv_fan_nochoose = null;
    target.tv_clean = null;
    target.ly_balance = null;
    target.ly_print = null;
    target.azaz = null;
    target.drawerLayout = null;
    target.sketch = null;
    target.shopname = null;
    target.name = null;
    target.buildgood = null;
    target.bluetooth = null;
    target.typesetting = null;
    target.machinelist = null;
    target.about = null;
    target.help = null;
    target.setting = null;
    target.exit = null;
  }
}

/*
 * Wires the payment screen's seven views into PayVIPActivity's fields. It routes clicks on the two
 * payment-method rows and the pay button to the activity's single onViewClicked method. Each
 * lookup fails at bind time if its id is absent from the layout.
 */
package com.ning.freeclick.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lmiot.tiblebarlibrary.LmiotTitleBar;
import com.ning.freeclick.R;

public class PayVIPActivity$$ViewBinder<T extends PayVIPActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_yideng168_title_bar, "field 'mIdTitleBar'");
    target.mIdTitleBar = finder.castView(view, R.id.id_yideng168_title_bar, "field 'mIdTitleBar'");
    view = finder.findRequiredView(source, R.id.id_zfb_chose, "field 'mIdZfbChose'");
    target.mIdZfbChose = finder.castView(view, R.id.id_zfb_chose, "field 'mIdZfbChose'");
    view = finder.findRequiredView(source, R.id.id_zfb_layout, "field 'mIdZfbLayout' and method 'onViewClicked'");
    target.mIdZfbLayout = finder.castView(view, R.id.id_zfb_layout, "field 'mIdZfbLayout'");
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the first
    // one, so a double tap on a row reaches onViewClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_wx_chose, "field 'mIdWxChose'");
    target.mIdWxChose = finder.castView(view, R.id.id_wx_chose, "field 'mIdWxChose'");
    view = finder.findRequiredView(source, R.id.id_wx_layout, "field 'mIdWxLayout' and method 'onViewClicked'");
    target.mIdWxLayout = finder.castView(view, R.id.id_wx_layout, "field 'mIdWxLayout'");
    // Shares the same handler as the other clickable views; onViewClicked tells them apart by view
    // id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_money, "field 'mIdMoney'");
    target.mIdMoney = finder.castView(view, R.id.id_money, "field 'mIdMoney'");
    view = finder.findRequiredView(source, R.id.id_bt_pay, "field 'mIdBtPay' and method 'onViewClicked'");
    target.mIdBtPay = finder.castView(view, R.id.id_bt_pay, "field 'mIdBtPay'");
    // The pay button goes through the same debounced path, so a quick double tap starts one
    // registration-and-payment sequence rather than two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Clears only the fields; the click listeners set in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mIdTitleBar = null;
    target.mIdZfbChose = null;
    target.mIdZfbLayout = null;
    target.mIdWxChose = null;
    target.mIdWxLayout = null;
    target.mIdMoney = null;
    target.mIdBtPay = null;
  }
}

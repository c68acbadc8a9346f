/*
 * Connects AutoFragment's view fields and its click handling to a layout tree. bind looks up each
 * view by resource id under source, casts it to the field's declared type and stores it on target.
 * It also attaches a listener to six of those views, and each listener sends the tap to
 * target.onViewClicked. unbind clears the same seventeen fields so that the fragment keeps no view
 * references once its view is torn down. bind must run before any code reads these fields.
 */
package com.ning.freeclick.Fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ning.freeclick.R;

public class AutoFragment$$ViewBinder<T extends AutoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if source has no view with this id, and the quoted text names the
    // field in that error. A layout that lacks any of these ids therefore fails when bind runs,
    // instead of leaving a null field to fail later.
    view = finder.findRequiredView(source, R.id.id_lmiot_title_bar, "field 'mIdTitleBar'");
    target.mIdTitleBar = finder.castView(view, R.id.id_lmiot_title_bar, "field 'mIdTitleBar'");
    view = finder.findRequiredView(source, R.id.id_new, "field 'mIdNew' and method 'onViewClicked'");
    target.mIdNew = finder.castView(view, R.id.id_new, "field 'mIdNew'");
    // The debouncing listener ignores clicks that arrive before it re-enables itself on a later
    // main-thread pass, so a fast double tap calls onViewClicked only once. The handler receives
    // the clicked view and tells the buttons apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.id_help, "field 'mIdHelp' and method 'onViewClicked'");
    target.mIdHelp = finder.castView(view, R.id.id_help, "field 'mIdHelp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The yes and no icons are bound without listeners. In each status row only the trailing
    // button is clickable, and the label as well for mIdAs.
    view = finder.findRequiredView(source, R.id.id_as_yes, "field 'mIdAsYes'");
    target.mIdAsYes = finder.castView(view, R.id.id_as_yes, "field 'mIdAsYes'");
    view = finder.findRequiredView(source, R.id.id_as_no, "field 'mIdAsNo'");
    target.mIdAsNo = finder.castView(view, R.id.id_as_no, "field 'mIdAsNo'");
    view = finder.findRequiredView(source, R.id.id_as, "field 'mIdAs' and method 'onViewClicked'");
    target.mIdAs = finder.castView(view, R.id.id_as, "field 'mIdAs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.id_as_bt, "field 'mIdAsBt' and method 'onViewClicked'");
    target.mIdAsBt = finder.castView(view, R.id.id_as_bt, "field 'mIdAsBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.id_float_yes, "field 'mIdFloatYes'");
    target.mIdFloatYes = finder.castView(view, R.id.id_float_yes, "field 'mIdFloatYes'");
    view = finder.findRequiredView(source, R.id.id_float_no, "field 'mIdFloatNo'");
    target.mIdFloatNo = finder.castView(view, R.id.id_float_no, "field 'mIdFloatNo'");
    // Unlike mIdAs, this label gets no click listener, so tapping it does nothing.
    view = finder.findRequiredView(source, R.id.id_float, "field 'mIdFloat'");
    target.mIdFloat = finder.castView(view, R.id.id_float, "field 'mIdFloat'");
    view = finder.findRequiredView(source, R.id.id_float_bt, "field 'mIdFloatBt' and method 'onViewClicked'");
    target.mIdFloatBt = finder.castView(view, R.id.id_float_bt, "field 'mIdFloatBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.id_xiaomi_yes, "field 'mIdXiaomiYes'");
    target.mIdXiaomiYes = finder.castView(view, R.id.id_xiaomi_yes, "field 'mIdXiaomiYes'");
    view = finder.findRequiredView(source, R.id.id_xiaomi_no, "field 'mIdXiaomiNo'");
    target.mIdXiaomiNo = finder.castView(view, R.id.id_xiaomi_no, "field 'mIdXiaomiNo'");
    view = finder.findRequiredView(source, R.id.id_xiaomi, "field 'mIdXiaomi'");
    target.mIdXiaomi = finder.castView(view, R.id.id_xiaomi, "field 'mIdXiaomi'");
    view = finder.findRequiredView(source, R.id.id_xiaomi_bt, "field 'mIdXiaomiBt' and method 'onViewClicked'");
    target.mIdXiaomiBt = finder.castView(view, R.id.id_xiaomi_bt, "field 'mIdXiaomiBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.id_xiaomi_layout, "field 'mIdXiaomiLayout'");
    target.mIdXiaomiLayout = finder.castView(view, R.id.id_xiaomi_layout, "field 'mIdXiaomiLayout'");
    view = finder.findRequiredView(source, R.id.id_xiaomi_layout_line, "field 'mIdXiaomiLayoutLine'");
    // The divider's field is declared as a plain View, so the lookup result is stored without a
    // cast.
    target.mIdXiaomiLayoutLine = view;
  }

  @Override
  public void unbind(T target) {
    // Only the fragment's references are cleared here. The listeners set in bind stay attached to
    // the views themselves.
    target.mIdTitleBar = null;
    target.mIdNew = null;
    target.mIdHelp = null;
    target.mIdAsYes = null;
    target.mIdAsNo = null;
    target.mIdAs = null;
    target.mIdAsBt = null;
    target.mIdFloatYes = null;
    target.mIdFloatNo = null;
    target.mIdFloat = null;
    target.mIdFloatBt = null;
    target.mIdXiaomiYes = null;
    target.mIdXiaomiNo = null;
    target.mIdXiaomi = null;
    target.mIdXiaomiBt = null;
    target.mIdXiaomiLayout = null;
    target.mIdXiaomiLayoutLine = null;
  }
}

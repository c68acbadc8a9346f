/*
 * Binds the six views of AutoSettingActivity's layout to its fields by id and routes clicks from
 * five of them to onViewClicked. bind must run after the layout is set, since each lookup requires
 * the view to exist. unbind clears the same six fields. The click handlers use
 * DebouncingOnClickListener, so rapid repeated taps are collapsed.
 */
package com.ning.freeclick.Activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lmiot.tiblebarlibrary.LmiotTitleBar;
import com.ning.freeclick.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class AutoSettingActivity$$ViewBinder<T extends AutoSettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, naming the quoted field, if the id is missing from the layout.
        view = finder.findRequiredView(source, R.id.id_yideng168_title_bar, "field 'mIdYideng168TitleBar'");
        // The title bar gets no listener here; the activity sets its own in initView.
        target.mIdYideng168TitleBar = finder.castView(view, R.id.id_yideng168_title_bar, "field 'mIdYideng168TitleBar'");
        view = finder.findRequiredView(source, R.id.id_show_clickview_switch, "field 'mIdShowClickviewSwitch' and method 'onViewClicked'");
        target.mIdShowClickviewSwitch = finder.castView(view, R.id.id_show_clickview_switch, "field 'mIdShowClickviewSwitch'");
        // Each switch and its row share one handler; onViewClicked tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.id_show_clickview_layout, "field 'mIdShowClickviewLayout' and method 'onViewClicked'");
        target.mIdShowClickviewLayout = finder.castView(view, R.id.id_show_clickview_layout, "field 'mIdShowClickviewLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.id_app_switch, "field 'mIdAppSwitch' and method 'onViewClicked'");
        target.mIdAppSwitch = finder.castView(view, R.id.id_app_switch, "field 'mIdAppSwitch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.id_app_layout, "field 'mIdAppLayout' and method 'onViewClicked'");
        target.mIdAppLayout = finder.castView(view, R.id.id_app_layout, "field 'mIdAppLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.id_reset_layout, "field 'mIdResetLayout' and method 'onViewClicked'");
        target.mIdResetLayout = finder.castView(view, R.id.id_reset_layout, "field 'mIdResetLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulls every bound field so the target stops holding the views; listeners already set on
        // the views are left in place.
        target.mIdYideng168TitleBar = null;
        target.mIdShowClickviewSwitch = null;
        target.mIdShowClickviewLayout = null;
        target.mIdAppSwitch = null;
        target.mIdAppLayout = null;
        target.mIdResetLayout = null;
    }
}

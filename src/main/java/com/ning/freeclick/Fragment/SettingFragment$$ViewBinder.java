/*
 * Binds the setting screen's views into a SettingFragment and wires its clicks. bind looks up each
 * required id in source, casts the view to the field's declared type and stores it on the target.
 * For eleven of the views it also attaches a debouncing listener that forwards the click to
 * target.onViewClicked. unbind later sets the same twenty-one fields back to null, so bind must
 * run against an inflated layout first and unbind must come after it.
 */
package com.ning.freeclick.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lmiot.tiblebarlibrary.LmiotTitleBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ning.freeclick.R;

public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One variable is reused for every lookup that also needs a listener, so the listener goes
        // on the same view object that was cast and stored.
        View view;
        // findRequiredView throws when the id is missing from source; the description string names
        // the field and method in that error.
        view = finder.findRequiredView(source, R.id.id_bt_us, "field 'mIdBtUs' and method 'onViewClicked'");
        // castView checks the found view against the field's declared type, here LinearLayout; a
        // mismatch fails with the given description instead of a bare ClassCastException.
        target.mIdBtUs = finder.castView(view, R.id.id_bt_us, "field 'mIdBtUs'");
        // A debouncing listener ignores a second click that arrives before the first one has been
        // handled, so a fast double tap opens one dialog or screen rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener calls the same method, which tells the buttons apart by view id,
                // so the clicked view must be passed on unchanged.
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.id_bt_share, "field 'mIdBtShare' and method 'onViewClicked'");
        target.mIdBtShare = finder.castView(view, R.id.id_bt_share, "field 'mIdBtShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.id_bt_update, "field 'mIdBtUpdate' and method 'onViewClicked'");
        target.mIdBtUpdate = finder.castView(view, R.id.id_bt_update, "field 'mIdBtUpdate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.id_server, "field 'mIdServer' and method 'onViewClicked'");
        target.mIdServer = finder.castView(view, R.id.id_server, "field 'mIdServer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // mIdServerLine is declared as a plain View, so the found view is assigned as is, with no
        // cast and no listener.
        target.mIdServerLine = finder.findRequiredView(source, R.id.id_server_line, "field 'mIdServerLine'");
        view = finder.findRequiredView(source, R.id.id_private, "field 'mIdPrivate' and method 'onViewClicked'");
        target.mIdPrivate = finder.castView(view, R.id.id_private, "field 'mIdPrivate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.id_bt_exit, "field 'mIdBtExit' and method 'onViewClicked'");
        target.mIdBtExit = finder.castView(view, R.id.id_bt_exit, "field 'mIdBtExit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views with no click method are found and cast in a single expression and get no
        // listener.
        target.mIdLmiotTitleBar = finder.castView(finder.findRequiredView(source, R.id.id_lmiot_title_bar, "field 'mIdLmiotTitleBar'"), R.id.id_lmiot_title_bar, "field 'mIdLmiotTitleBar'");
        target.mImg = finder.castView(finder.findRequiredView(source, R.id.img, "field 'mImg'"), R.id.img, "field 'mImg'");
        target.mIdUsername = finder.castView(finder.findRequiredView(source, R.id.id_username, "field 'mIdUsername'"), R.id.id_username, "field 'mIdUsername'");
        target.mIdUsernameDetail = finder.castView(finder.findRequiredView(source, R.id.id_username_detail, "field 'mIdUsernameDetail'"), R.id.id_username_detail, "field 'mIdUsernameDetail'");
        view = finder.findRequiredView(source, R.id.id_login, "field 'mIdLogin' and method 'onViewClicked'");
        target.mIdLogin = finder.castView(view, R.id.id_login, "field 'mIdLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mIdVipYes = finder.castView(finder.findRequiredView(source, R.id.id_vip_yes, "field 'mIdVipYes'"), R.id.id_vip_yes, "field 'mIdVipYes'");
        target.mIdVipNo = finder.castView(finder.findRequiredView(source, R.id.id_vip_no, "field 'mIdVipNo'"), R.id.id_vip_no, "field 'mIdVipNo'");
        view = finder.findRequiredView(source, R.id.id_bt_vip, "field 'mIdBtVip' and method 'onViewClicked'");
        target.mIdBtVip = finder.castView(view, R.id.id_bt_vip, "field 'mIdBtVip'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.id_bt_ding, "field 'mIdBtDing' and method 'onViewClicked'");
        target.mIdBtDing = finder.castView(view, R.id.id_bt_ding, "field 'mIdBtDing'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mIdUserId = finder.castView(finder.findRequiredView(source, R.id.id_user_id, "field 'mIdUserId'"), R.id.id_user_id, "field 'mIdUserId'");
        view = finder.findRequiredView(source, R.id.id_user_id_copy, "field 'mIdUserIdCopy' and method 'onViewClicked'");
        target.mIdUserIdCopy = finder.castView(view, R.id.id_user_id_copy, "field 'mIdUserIdCopy'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.id_bt_yun, "field 'mIdBtYun' and method 'onViewClicked'");
        target.mIdBtYun = finder.castView(view, R.id.id_bt_yun, "field 'mIdBtYun'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // mIdBtHide is bound but gets no listener here; the fragment only changes its visibility.
        target.mIdBtHide = finder.castView(finder.findRequiredView(source, R.id.id_bt_hide, "field 'mIdBtHide'"), R.id.id_bt_hide, "field 'mIdBtHide'");
        target.mIdVersion = finder.castView(finder.findRequiredView(source, R.id.id_version, "field 'mIdVersion'"), R.id.id_version, "field 'mIdVersion'");
    }

    /**
     * unbind only clears the references; it does not remove the listeners attached in bind.
     */
    @Override
    public void unbind(T target) {
        // After these assignments the fragment sees null in every bound field, which is what
        // showUser checks through mIdUsername.
        target.mIdBtUs = null;
        target.mIdBtShare = null;
        target.mIdBtUpdate = null;
        target.mIdServer = null;
        target.mIdServerLine = null;
        target.mIdPrivate = null;
        target.mIdBtExit = null;
        target.mIdLmiotTitleBar = null;
        target.mImg = null;
        target.mIdUsername = null;
        target.mIdUsernameDetail = null;
        target.mIdLogin = null;
        target.mIdVipYes = null;
        target.mIdVipNo = null;
        target.mIdBtVip = null;
        target.mIdBtDing = null;
        target.mIdUserId = null;
        target.mIdUserIdCopy = null;
        target.mIdBtYun = null;
        target.mIdBtHide = null;
        target.mIdVersion = null;
    }
}

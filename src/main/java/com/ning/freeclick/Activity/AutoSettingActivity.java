/*
 * Settings screen with two on/off options stored through FloatUtil and a row that restores default
 * data. ButterKnife binds the views in onCreate. onResume reloads both switches from storage, so
 * they match the stored values each time the screen returns. Tapping a row flips its switch and
 * stores the new value, while tapping a switch stores the state it has already toggled to. Reset
 * runs FileUtils.resetToLocalData and reports the outcome through a toast and an EventBus post.
 */
package com.ning.freeclick.Activity;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lmiot.tiblebarlibrary.LmiotTitleBar;
import com.ning.freeclick.Bean.ShowAutoListBean;
import com.ning.freeclick.R;
import com.ning.freeclick.Util.FileUtils;
import com.ning.freeclick.Util.JumpActivityUtils;
import com.ning.freeclick.Util.ToastUtil;
import com.ning.freeclick.inteface.OnBasicListener;
import com.yhao.floatwindow.FloatUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import org.greenrobot.eventbus.EventBus;

/**
 *  AutoSettingActivity
 */
public class AutoSettingActivity extends BaseActivity {


    private static final String TAG = "AutoSettingActivity";

    @Bind(R.id.id_yideng168_title_bar)
    LmiotTitleBar mIdYideng168TitleBar;
    @Bind(R.id.id_show_clickview_switch)
    SwitchCompat mIdShowClickviewSwitch;
    @Bind(R.id.id_show_clickview_layout)
    PercentRelativeLayout mIdShowClickviewLayout;
    @Bind(R.id.id_app_switch)
    SwitchCompat mIdAppSwitch;
    @Bind(R.id.id_app_layout)
    PercentRelativeLayout mIdAppLayout;
    @Bind(R.id.id_reset_layout)
    PercentRelativeLayout mIdResetLayout;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_setting);
        // Binding must follow setContentView so that the views exist; initView then uses the bound
        // title bar.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 初始化静态UI()
     */
    private void initView() {
        // Only the back button acts; menu and title taps are ignored.
        mIdYideng168TitleBar.setOnItemClickListener(new LmiotTitleBar.onItemClickListener() {


            @Override
            public void onMenuClick(View v) {

            }

            @Override
            public void onBackClick(View v) {
                JumpActivityUtils.JumpToActivity(AutoSettingActivity.this, MainActivity.class, true);
            }

            @Override
            public void onTitleClick(View v) {

            }
        });
    }




    @Override
    public void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the switches whenever the screen
        // resumes.
        showAllData();
    }

    private void showAllData() {
        mIdAppSwitch.setChecked(FloatUtil.getClearAPP(this));
        mIdShowClickviewSwitch.setChecked(FloatUtil.getClickView(this));
    }


    @OnClick({R.id.id_show_clickview_layout, R.id.id_show_clickview_switch, R.id.id_app_layout, R.id.id_app_switch, R.id.id_reset_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.id_show_clickview_layout:
                // A row tap does not change the switch by itself, so this branch flips the switch
                // and stores the new value; for example, checked becomes unchecked and false is
                // saved.
                if (mIdShowClickviewSwitch.isChecked()) {
                    mIdShowClickviewSwitch.setChecked(false);
                    FloatUtil.setClickView(this, false);
                } else {
                    mIdShowClickviewSwitch.setChecked(true);
                    FloatUtil.setClickView(this, true);
                }
                break;

            case R.id.id_show_clickview_switch:
                // A SwitchCompat toggles its checked state before its click listener runs, so
                // isChecked already holds the new value, and that value is saved as is.
                if (mIdShowClickviewSwitch.isChecked()) {
                    FloatUtil.setClickView(this, true);
                } else {
                    FloatUtil.setClickView(this, false);
                }
                break;

            // Same row-versus-switch handling as above, for the setting read through
            // FloatUtil.getClearAPP.
            case R.id.id_app_layout:
                if (mIdAppSwitch.isChecked()) {
                    mIdAppSwitch.setChecked(false);
                    FloatUtil.setClearAPP(this, false);
                } else {
                    mIdAppSwitch.setChecked(true);
                    FloatUtil.setClearAPP(this, true);
                }
                break;

            case R.id.id_app_switch:
                if (mIdAppSwitch.isChecked()) {
                    FloatUtil.setClearAPP(this, true);
                } else {
                    FloatUtil.setClearAPP(this, false);
                }
                break;




            // The toast tells whether every file imported. ShowAutoListBean(true) is posted
            // either way, so list screens show what did import.
            case R.id.id_reset_layout://加载默认
                FileUtils.resetToLocalData(new OnBasicListener() {
                    @Override
                    public void result(boolean b, String s) {
                        // The success flag picks the toast, and s supplies the error text shown on
                        // failure.
                        if (b) {
                            ToastUtil.success("恢复成功！");
                        } else {
                            ToastUtil.err(s);
                        }
                        EventBus.getDefault().post(new ShowAutoListBean(true));
                    }
                });
                break;


        }
    }


}

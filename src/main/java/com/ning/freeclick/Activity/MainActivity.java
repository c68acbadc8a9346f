/*
 * Hosts the main screen, where a bottom navigation bar swaps three fragments (auto, share,
 * settings) into one frame layout. onCreate binds views, checks the storage folder and runs
 * startMethod. startMethod keeps the screen on, styles the status bar and builds the menu. When
 * DataUtil.getUserRetist returns false, it also sends a registration request and copies three
 * bundled script files to external storage on a background thread. onResume sets up six
 * floating-view singletons once CheckUtil.checkOp passes and forces the app menu visible.
 * onDestroy unregisters from EventBus, stops recording and clears a float-window pause flag.
 */
package com.ning.freeclick.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ning.freeclick.Activity.Share.ShareFragment;
import com.ning.freeclick.App.MyApp;
import com.ning.freeclick.Fragment.AutoFragment;
import com.ning.freeclick.Fragment.SettingFragment;
import com.ning.freeclick.R;
import com.ning.freeclick.Util.DataUtil;
import com.ning.freeclick.Util.FileUtils;
import com.ning.freeclick.Util.HttpUtilNew;
import com.ning.freeclick.Util.MyStateBarUtil;
import com.ning.freeclick.Util.PhoneUtil;
import com.ning.freeclick.inteface.OnBasicListener;
import com.umeng.analytics.MobclickAgent;
import com.xiaoyi.intentsdklibrary.CheckUtil;
import com.xiaoyi.intentsdklibrary.SDK.Action.RecordSDK;
import com.xiaoyi.intentsdklibrary.SDK.FloatView.CirCleViewSDK;
import com.xiaoyi.intentsdklibrary.SDK.FloatView.NormalTopViewSDK;
import com.xiaoyi.intentsdklibrary.SDK.FloatView.PathViewSDK;
import com.xiaoyi.intentsdklibrary.SDK.FloatView.RectViewSDK;
import com.xiaoyi.intentsdklibrary.SDK.FloatView.TopViewSDK;
import com.xiaoyi.intentsdklibrary.SDK.FloatView.TopViewSDKShort;
import com.yhao.floatwindow.FloatUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";
    private Intent mIntent;

    private Dialog mDialog;

    @Bind(R.id.id_main_framelayout)
    FrameLayout mIdMainFramelayout;
    @Bind(R.id.navigation)
    BottomNavigationView mNavigation;
    /**
     * Each of these three fragments is created once in setMenu and reused, so every menu tap puts
     * one of the same instances back into the frame.
     */
    private ShareFragment mShareFragment;
    private SettingFragment mSettingFragment;
    private AutoFragment mAutoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView and precede startMethod, because startMethod reads
        // mIdMainFramelayout and mNavigation, which binding fills.
        ButterKnife.bind(this);
        // Runs before startMethod, whose background thread writes files under the FreeClick folder
        // of external storage.
        FileUtils.checkFolder();
        startMethod();

        //友盟统计注册
        MobclickAgent.onProfileSignIn(PhoneUtil.getIMEI(MyApp.getContext()));
    }

    private void startMethod() {
        //屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //设置沉浸式状态栏
        MyStateBarUtil.immersive(this, getResources().getColor(R.color.colorAccent));
        MyStateBarUtil.setPadding(this, mIdMainFramelayout);
        //初始化菜单按钮
        setMenu();

        // Runs after setMenu has already selected the auto tab; the file copy it may start runs
        // off the main thread.
        JudgeSaveData();


    }

    /**
     * Does nothing unless DataUtil.getUserRetist reports false. In that case it sends a
     * registration request, leaves the callback body empty, and starts a thread for the script
     * copy.
     */
    private void JudgeSaveData() {
        if (!DataUtil.getUserRetist(this)) {
            //注册用户,立即执行
            HttpUtilNew.getInstance().regist(new OnBasicListener() {
                @Override
                public void result(boolean isSuccess, String mess) {

                }
            });

            //保存默认脚本文件,耗时异步处理
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    File file1 = new File(Environment.getExternalStorageDirectory() + "/FreeClick"
                            , "202005222135031332" + ".clc");
                    File file2 = new File(Environment.getExternalStorageDirectory() + "/FreeClick"
                            , "202005231120101918" + ".clc");
                    File file3 = new File(Environment.getExternalStorageDirectory() + "/FreeClick"
                            , "202005231255221242" + ".clc");

                    // Each call writes one raw resource to its matching .clc file.
                    // resetToLocalData is called only after all three calls return on this same
                    // thread.
                    FileUtils.saveToSDCard(file1,R.raw.a01);
                    FileUtils.saveToSDCard(file2,R.raw.a02);
                    FileUtils.saveToSDCard(file3,R.raw.a03);

                    FileUtils.resetToLocalData(new OnBasicListener() {
                        @Override
                        public void result(boolean isSuccess, String mess) {
                        }
                    });
                }
            }.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception from the SDK setup or from showMenu is printed and swallowed, so onResume
        // still completes.
        try {
            // Runs on every resume, so the check is repeated each time the activity returns to the
            // foreground, and the six views are initialised whenever it passes; showMenu(true)
            // runs either way.
            if (CheckUtil.checkOp(this)) {
                CirCleViewSDK.getInstance().initView(MyApp.getContext());
                TopViewSDK.getInstance().initView(MyApp.getContext());
                TopViewSDKShort.getInstance().initView(MyApp.getContext());
                NormalTopViewSDK.getInstance().initView(MyApp.getContext());
                RectViewSDK.getInstance().initView(MyApp.getContext());
                PathViewSDK.getInstance().initView(MyApp.getContext());
            }

            //强制显示菜单
            MyApp.getInstance().showMenu(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All three steps share one try, so an exception in unregister skips stopRecord and
        // setShowPause.
        try {
            EventBus.getDefault().unregister(this);
            RecordSDK.getInstance().stopRecord();

            FloatUtil.setShowPause(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setMenu() {
        mAutoFragment = new AutoFragment(this);
        mShareFragment = new ShareFragment(this);
        mSettingFragment = new SettingFragment(this);
        // Shift mode is turned off before the listener is set and an item is selected.
        MainActivityHelper.disableShiftMode(mNavigation);
        // When DataUtil.isGDT is true the help item is removed, and since that item is the only
        // route to mShareFragment, the share page cannot be shown.
        if (DataUtil.isGDT) {
            mNavigation.getMenu().removeItem(R.id.id_menu_help);
        }
        mNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    // commitAllowingStateLoss lets the swap go through even after the activity's
                    // state has been saved, at the cost of that transaction possibly being lost on
                    // restore.
                    case R.id.id_menu_auto:
                        //显示自动页面
                        getSupportFragmentManager().beginTransaction().
                                replace(R.id.id_main_framelayout, mAutoFragment).commitAllowingStateLoss();
                        break;
                    case R.id.id_menu_help:
                        //显示分享页面
                        getSupportFragmentManager().beginTransaction().
                                replace(R.id.id_main_framelayout, mShareFragment).commitAllowingStateLoss();
                        break;
                    case R.id.id_menu_setting:
                        //显示设置页面
                        getSupportFragmentManager().beginTransaction().
                                replace(R.id.id_main_framelayout, mSettingFragment).commitAllowingStateLoss();
                        break;
                }
                // Returning true marks the tapped item as selected, including ids the switch does
                // not handle.
                return true;
            }
        });
        // Selecting the auto item fires the listener above, so the auto fragment is the first one
        // placed in the frame.
        mNavigation.setSelectedItemId(R.id.id_menu_auto);
    }

}

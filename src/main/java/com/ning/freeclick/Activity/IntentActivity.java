/*
 * Fullscreen pass-through screen that acts on the flag extra of the Intent that launched it. For
 * flag executeAuto it looks up the stored AutoBean by the autoID extra. If found, it posts a start
 * request on EventBus; otherwise it shows a warning. Either way it then finishes.
 */
package com.ning.freeclick.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.ning.freeclick.Bean.DoAutoBean;
import com.ning.freeclick.Bean.SQL.AutoBean;
import com.ning.freeclick.Bean.SQL.AutoBeanSqlUtil;
import com.ning.freeclick.R;
import com.ning.freeclick.Util.ClickUtils;
import com.ning.freeclick.Util.Constants;
import com.ning.freeclick.Util.LogUtil;
import com.ning.freeclick.Util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 *  IntentActivity
 *
 */

public class IntentActivity extends BaseActivity {

    private boolean mFlag = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature and fullscreen flags are applied before setContentView, which a
        // feature request requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_intent);
        //启动时传递过来的数据
        String flag = getIntent().getStringExtra("flag");

        if (!TextUtils.isEmpty(flag)) {
            LogUtil.d("IntentActivity00", flag);
            switch (flag) {
                // Unknown flags match no case, and the activity still finishes.
                case "executeAuto":
                    ClickUtils.Click(this);
                    String autoID = getIntent().getStringExtra("autoID");
                    LogUtil.d("IntentActivity00", autoID);
                    AutoBean bean = AutoBeanSqlUtil.getInstance().searchByID(autoID);
                    if (bean != null) {
                        // Start request carrying the found bean and 0 as its last argument;
                        // whoever subscribes to DoAutoBean runs it.
                        EventBus.getDefault().post(new DoAutoBean(Constants.DOAUTO_TYPE_START, bean, 0));
                    } else {
                        ToastUtil.warning(getString(R.string.ff10));
                    }
                    break;

            }
            // Finishing sits inside the check, so a launch without a flag leaves the screen open.
            finish();
        }


    }




}

package com.ning.freeclick.Receive;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ning.freeclick.Bean.DoAutoBean;
import com.ning.freeclick.Bean.SQL.AutoBean;
import com.ning.freeclick.Bean.SQL.AutoBeanSqlUtil;
import com.ning.freeclick.Util.Constants;
import com.ning.freeclick.Util.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class AlarmReceive extends BroadcastReceiver {

    private Intent mIntent;
    private Dialog mDialog;

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d("AlarmReceive","收到广播");
        // A missing record or a disabled script is ignored. Otherwise event START clears queued jobs
        // and then runs this script.
        String autoID=intent.getStringExtra("autoID");
        //检索出当前script
        AutoBean autoBean= AutoBeanSqlUtil.getInstance().searchByID(autoID);
        if (autoBean!=null&&autoBean.getIsEnable()){
            //通知执行脚本
            EventBus.getDefault().post(new DoAutoBean(Constants.DOAUTO_TYPE_START,autoBean,0));
        }
    }
}

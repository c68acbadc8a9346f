// Stand-in for the unavailable library com.mylhyl.acp (runtime permissions): grants at once what is already held,
// otherwise asks through the transparent AcpActivity.
package com.mylhyl.acp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class Acp {

    private static Acp ourInstance;
    private final Context mContext;
    static AcpListener sPendingListener;//AcpActivity 回答后交给它

    public static synchronized Acp getInstance(Context context) {
        // Application 换了（测试里每个用例重建一次）就跟着换
        if (ourInstance == null || ourInstance.mContext != context.getApplicationContext()) {
            ourInstance = new Acp(context.getApplicationContext());
        }
        return ourInstance;
    }

    private Acp(Context context) {
        mContext = context;
    }

    /** 权限都已授予时立即 onGranted；否则由 AcpActivity 向用户申请后回调 */
    public void request(AcpOptions options, AcpListener listener) {
        List<String> denied = new ArrayList<>();
        for (String permission : options.getPermissions()) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onGranted();
            return;
        }
        //6.0 以下安装时即授予，没授予的就是没有声明，无法再申请
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            listener.onDenied(denied);
            return;
        }
        sPendingListener = listener;
        Intent intent = new Intent(mContext, AcpActivity.class);
        intent.putExtra(AcpActivity.EXTRA_PERMISSIONS, denied.toArray(new String[0]));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}

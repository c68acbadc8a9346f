/*
 * Answers every Alipay payment request with the error "支付未完成". The answer is posted to the main
 * looper, so the listener always hears back later, on the main thread, and onSuccess is never
 * called. The activity and order data passed in are not used.
 */
package com.ning.freeclick.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ning.freeclick.Bean.NewBean.PayResBean;

/**
 * 支付宝支付的替身：没有支付宝支付服务，一律答复未支付
 */
public class AliPayTool {

    public static void aliPay(Activity activity, PayResBean.BodyBean.DataBean data, final OnSuccessAndErrorListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A null listener means the answer is simply dropped.
                if (listener != null) {
                    listener.onError("支付未完成");
                }
            }
        });
    }

    public interface OnSuccessAndErrorListener {
        void onSuccess(String resultText, AliPaySuccesBean aliPaySuccesBean);

        void onError(String error);
    }
}

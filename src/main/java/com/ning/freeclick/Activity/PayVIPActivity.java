/*
 * Lets the user choose Alipay or WeChat Pay for the VIP fee and start that payment. Tapping a
 * method row toggles the two check marks, shows that method's price and sets mIsWx. The pay button
 * first sends the registration request; its callback checks the chosen wallet app is installed,
 * then calls aliPay or startWxPay. Each of these builds an order from a pay id, the app name and
 * the device IMEI, requests it through HttpUtilNew, and hands the server's data to AliPayTool or
 * the WeChat API.
 */
package com.ning.freeclick.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lmiot.tiblebarlibrary.LmiotTitleBar;
import com.ning.freeclick.App.MyApp;
import com.ning.freeclick.Bean.NewBean.PayResBean;
import com.ning.freeclick.R;
import com.ning.freeclick.Util.DataUtil;
import com.ning.freeclick.Util.HttpUtilNew;
import com.ning.freeclick.Util.LogUtil;
import com.ning.freeclick.Util.PhoneUtil;
import com.ning.freeclick.Util.TimeUtils;
import com.ning.freeclick.Util.ToastUtil;
import com.ning.freeclick.alipay.AliPaySuccesBean;
import com.ning.freeclick.alipay.AliPayTool;
import com.ning.freeclick.inteface.OnBasicListener;
import com.ning.freeclick.wxapi.WxPayResBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.xiaoyi.intentsdklibrary.SDK.Action.ActionNormalSDK;

public class PayVIPActivity extends BaseActivity {

    private static final String TAG = "PayVIPActivity";

    @Bind(R.id.id_yideng168_title_bar)
    LmiotTitleBar mIdTitleBar;
    @Bind(R.id.id_zfb_chose)
    ImageView mIdZfbChose;
    @Bind(R.id.id_zfb_layout)
    LinearLayout mIdZfbLayout;
    @Bind(R.id.id_wx_chose)
    ImageView mIdWxChose;
    @Bind(R.id.id_wx_layout)
    LinearLayout mIdWxLayout;
    @Bind(R.id.id_money)
    TextView mIdMoney;
    @Bind(R.id.id_bt_pay)
    TextView mIdBtPay;

    /**
     * Starts false, so if no row has been tapped the pay button takes the Alipay route.
     */
    private boolean mIsWx;

    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);

        // Only the back button does anything here; it closes the screen.
        mIdTitleBar.setOnItemClickListener(new LmiotTitleBar.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {
            }

            @Override
            public void onTitleClick(View v) {
            }
        });
    }

    @OnClick({R.id.id_zfb_layout, R.id.id_wx_layout, R.id.id_bt_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_zfb_layout:
                mIdWxChose.setVisibility(View.GONE);
                mIdZfbChose.setVisibility(View.VISIBLE);
                // Shows the same 8.88 that aliPay sends as its price and later uses as the VIP
                // threshold.
                mIdMoney.setText("\u00a58.88");
                mIsWx=false;
                break;
            case R.id.id_wx_layout:
                mIdWxChose.setVisibility(View.VISIBLE);
                mIdZfbChose.setVisibility(View.GONE);
                // Shows the same 9.99 that startWxPay sends as its price.
                mIdMoney.setText("\u00a59.99");
                mIsWx=true;
                break;
            case R.id.id_bt_pay:
                // Payment starts inside the registration callback whatever isSuccess is, so it
                // always waits for that request to answer first.
                HttpUtilNew.getInstance().regist(new OnBasicListener() {
                    @Override
                    public void result(boolean isSuccess, String mess) {
                        if (mIsWx){
                            //检查是否已经安装微信
                            if (!ActionNormalSDK.getInstance().checkPackName(MyApp.getContext(), "com.tencent.mm")) {
                                ToastUtil.warning("请先安装微信！");
                                return;
                            }
                            startWxPay();
                        }else {
                            //检查是否已经安装支付宝
                            if (!ActionNormalSDK.getInstance().checkPackName(MyApp.getContext(), "com.eg.android.AlipayGphone")) {
                                ToastUtil.warning("请先安装支付宝！");
                                return;
                            }
                            // Passes the activity itself because aliPay casts its context to
                            // Activity for AliPayTool.
                            aliPay(PayVIPActivity.this);
                        }
                    }
                });
                break;
        }
    }


    public void aliPay(Context context) {
        String sn = TimeUtils.getPayID();
        String productName = getString(R.string.app_name)+"VIP费用";
        String desc = PhoneUtil.getIMEI(context)+"VIP费用";
        String price = "8.88";
        HttpUtilNew.getInstance().aliPay(sn, productName, "alipay", price, desc, new HttpUtilNew.OnPayResultListener() {
            @Override
            public void result(boolean isSuccess, String resultText, PayResBean.BodyBean.DataBean data) {
                // Only a successful order response carries data for AliPayTool; otherwise the
                // callback ends here.
                if (isSuccess) {
                    AliPayTool.aliPay((Activity) context, data, new AliPayTool.OnSuccessAndErrorListener() {
                        @Override
                        public void onSuccess(String resultText, AliPaySuccesBean aliPaySuccesBean) {
                            // Total_amount is parsed as a double, so a non-numeric value throws
                            // NumberFormatException inside this callback.
                            double money = Double.parseDouble(aliPaySuccesBean.getAlipay_trade_app_pay_response().getTotal_amount());
                            LogUtil.d(TAG,"支付成功："+money);
                            //支付金额达到VIP价格才开通
                            if (money >= Double.parseDouble(price)) {
                                DataUtil.setLocalPay(MyApp.getContext(), true);
                                DataUtil.setVip(MyApp.getContext(),true);
                            }
                        }

                        @Override
                        public void onError(String error) {
                            LogUtil.d(TAG,"支付识别："+error);
                        }
                    });
                }
            }
        });
    }


    private void startWxPay() {
        String sn = TimeUtils.getPayID();
        String productName = getString(R.string.app_name)+"VIP费用";
        String desc = PhoneUtil.getIMEI(PayVIPActivity.this)+"VIP费用";
        String price = "9.99";
        String appid = "YOUR_WECHAT_APP_ID";

        // The callback does not check isSuccess; a missing response, body or data makes the
        // getters throw, and the catch shows an error toast.
        HttpUtilNew.getInstance().wxpay(appid, sn, productName, "wxpay", price, desc, new HttpUtilNew.OnWxPayListener() {
            @Override
            public void result(boolean isSuccess, WxPayResBean wxPayResBean) {

                try {
                    WxPayResBean.BodyBean.DataBean data = wxPayResBean.getBody().getData();
                    PayReq request = new PayReq();
                    request.appId = data.getAppid();
                    request.partnerId = data.getPartnerid();
                    request.prepayId = data.getPrepayid();
                    // Sign=WXPay is the fixed package value the WeChat SDK uses for app payments.
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr = data.getNoncestr();
                    request.timeStamp = data.getTimestamp();
                    request.sign = data.getSign();
                    // sendReq hands the request to WeChat through the API object held by MyApp;
                    // this method does not wait for the payment outcome.
                    MyApp.getInstance().getApi().sendReq(request);

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.err("付款失败，请联系开发者！");
                }
            }
        });

    }
}

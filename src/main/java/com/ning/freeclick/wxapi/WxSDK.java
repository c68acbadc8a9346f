/*
 * Singleton for WeChat login and account calls to the app's server. wxLogin first checks that
 * WeChat is installed and then sends an auth request through the API object MyApp holds. If the
 * request is sent, the caller's listener is parked in a static field for the auth reply; otherwise
 * the listener is answered at once. httpCheckWxBind and httpFindUserBean build head-and-body
 * request objects with fixed command codes and post them as JSON to paths under
 * HttpUtilNew.SERVICE_URL. Both share one callback that reads body.result.errcode.
 */
package com.ning.freeclick.wxapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.ning.freeclick.App.MyApp;
import com.ning.freeclick.Bean.NewBean.FindUserBean;
import com.ning.freeclick.Bean.NewBean.FindUserResBean;
import com.ning.freeclick.Bean.NewBean.RegistBean;
import com.ning.freeclick.Util.HttpUtilNew;
import com.ning.freeclick.Util.LogUtil;
import com.ning.freeclick.Util.PhoneUtil;
import com.ning.freeclick.inteface.OnBasicListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 微信登录与账号绑定
 * 微信登录为替身：没有微信服务器可用，授权请求发不出时答复未登录
 */
public class WxSDK {

    private static final String TAG = "WxSDK";

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static final WxSDK ourInstance = new WxSDK();

    public static WxSDK getInstance() {
        return ourInstance;
    }

    private WxSDK() {
    }

    /**
     * 等待微信授权结果的回调（由微信回调页交回）
     */
    public static OnWxLoginListener mOnWxLoginListener;

    public void wxLogin(Context context, OnWxLoginListener onWxLoginListener) {
        // The listener is called without a null check, so callers must pass one.
        if (!isWxInstalled(context)) {
            onWxLoginListener.result(false, "请先安装微信", null);
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // The scope asks for profile access, and state is a fixed string sent along with the
        // request.
        req.scope = "snsapi_userinfo";
        req.state = "freeclick_wx_login";
        boolean sent = MyApp.getInstance().getApi().sendReq(req);
        LogUtil.d(TAG, "微信授权请求：" + sent);
        // The listener is stored only when the request went out. A second login before the first
        // reply replaces it, and nothing in this class clears it.
        if (sent) {
            mOnWxLoginListener = onWxLoginListener;
        } else {
            onWxLoginListener.result(false, "微信登录失败", null);
        }
    }

    private boolean isWxInstalled(Context context) {
        try {
            // Looks up WeChat's package name directly; NameNotFoundException means it is not
            // installed.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 以微信 openid 为账号向服务器注册（已有则覆盖）
     */
    public void httpCheckWxBind(String openid, String headimgurl, final OnBasicListener onBasicListener) {
        RegistBean registBean = new RegistBean();
        RegistBean.HeadBean headBean = new RegistBean.HeadBean();
        // Command "1001" is sent with a placeholder session and an errcode of "-1"; the reply's
        // result decides success.
        headBean.setCmd("1001");
        headBean.setSession_id("000000000");
        headBean.setTime_stamp(System.currentTimeMillis() + "");

        RegistBean.BodyBean.ResultBean resultBean = new RegistBean.BodyBean.ResultBean();
        resultBean.setErrcode("-1");
        resultBean.setErrmsg("");

        RegistBean.BodyBean.DataBean dataBean = new RegistBean.BodyBean.DataBean();
        // The WeChat openid becomes the account ID. The account name is the phone brand, and the
        // password is a constant.
        dataBean.setAccount_id(openid);
        dataBean.setAccount_name(PhoneUtil.getBrand() + "");
        dataBean.setAccount_passwd("freeclick");
        dataBean.setDev_factory(PhoneUtil.getBrand() + "");
        dataBean.setDev_type(PhoneUtil.getModel() + "");
        dataBean.setOs_version(PhoneUtil.getSystemVersion() + "");
        dataBean.setSoft_code("XY001");
        // This is an empty string when the version cannot be read, so the request is still sent.
        dataBean.setSoft_version(PhoneUtil.getAPPVersion());
        dataBean.setGroup_id("reguser001");
        dataBean.setAcc_point(1000);
        // 头像地址放在备注里
        dataBean.setRemark(headimgurl);

        RegistBean.BodyBean bodyBean = new RegistBean.BodyBean();
        bodyBean.setData(dataBean);
        bodyBean.setResult(resultBean);

        registBean.setHead(headBean);
        registBean.setBody(bodyBean);

        String URL = HttpUtilNew.SERVICE_URL + "/user/reguser";
        // The request body is Gson's JSON of the whole object tree, and "绑定结果：" only labels the
        // log line.
        OkHttpUtils.postString().url(URL).content(new Gson().toJson(registBean)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(answer("绑定结果：", onBasicListener));
    }

    /**
     * 向服务器查询该账号，找不到时答复 false 和服务器的说明
     */
    public void httpFindUserBean(String wxID, final OnBasicListener onBasicListener) {
        FindUserBean findUserBean = new FindUserBean();
        FindUserBean.HeadBean headBean = new FindUserBean.HeadBean();
        // The lookup command "1003" needs only the account ID in its data.
        headBean.setCmd("1003");
        headBean.setSession_id("000000000");
        headBean.setTime_stamp(System.currentTimeMillis() + "");

        FindUserBean.BodyBean.ResultBean resultBean = new FindUserBean.BodyBean.ResultBean();
        resultBean.setErrcode("-1");
        resultBean.setErrmsg("");

        FindUserBean.BodyBean.DataBean dataBean = new FindUserBean.BodyBean.DataBean();
        dataBean.setAccount_id(wxID);

        FindUserBean.BodyBean bodyBean = new FindUserBean.BodyBean();
        bodyBean.setData(dataBean);
        bodyBean.setResult(resultBean);

        findUserBean.setHead(headBean);
        findUserBean.setBody(bodyBean);

        String URL = HttpUtilNew.SERVICE_URL + "/user/userinfo";
        // Shares the reply handling with the bind call, so both report through the same errcode
        // rule.
        OkHttpUtils.postString().url(URL).content(new Gson().toJson(findUserBean)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(answer("用户信息：", onBasicListener));
    }

    /**
     * 两个接口都答复 body.result：errcode 为 "0" 表示成功，否则交回服务器的说明
     */
    private StringCallback answer(final String what, final OnBasicListener onBasicListener) {
        return new StringCallback() {
            @Override
            public void onError(Call arg0, Exception arg1) {
                arg1.printStackTrace();
                // Every network failure reports the same fixed text, whatever the exception was.
                onBasicListener.result(false, "网络连接失败");
            }

            @Override
            public void onResponse(String arg0) {
                LogUtil.d(TAG, what + arg0);
                boolean isOk = false;
                String msg = "服务器数据错误";
                try {
                    // Both endpoints' replies are parsed as FindUserResBean. A missing body or
                    // result throws here, is caught, and leaves false with "服务器数据错误".
                    FindUserResBean.BodyBean.ResultBean result = new Gson().fromJson(arg0, FindUserResBean.class).getBody().getResult();
                    // Written this way so a null errcode counts as failure instead of throwing.
                    isOk = "0".equals(result.getErrcode());
                    // A null errmsg becomes "", so the listener never gets a null message once
                    // parsing succeeds.
                    msg = result.getErrmsg() == null ? "" : result.getErrmsg();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onBasicListener.result(isOk, msg);
            }
        };
    }

    public interface OnWxLoginListener {
        void result(boolean isSuccess, String msg, WxUserBean wxUserBean);
    }
}

/*
 * Builds nested JSON request beans and posts them without blocking through OkHttpUtils to paths
 * under SERVICE_URL, for device registration, user lookup, backup upload, query and delete, shared
 * script upload and download, and two payment requests. Each bean is a head (cmd, fixed session
 * id, millisecond timestamp) plus a body holding a placeholder result and a data block. Each
 * method serializes its bean with Gson and passes the outcome from StringCallback's onError or
 * onResponse to a listener the caller supplies. The class shares only its eager singleton and the
 * static SERVICE_URL, which is read on every call. upLoadBackFile and upLoadAutoFile Base64-encode
 * a file under external storage's FreeClick folder and send it as file content; upLoadBackFile
 * goes through upLoadFile and reports by toast instead of a listener.
 */
package com.ning.freeclick.Util;

import android.os.Environment;

import com.example.yideng.loaddialoglibrary.LmiotDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ning.freeclick.App.MyApp;
import com.ning.freeclick.Bean.NewBean.DelDataBean;
import com.ning.freeclick.Bean.NewBean.FindDataBean;
import com.ning.freeclick.Bean.NewBean.FindDataResBean;
import com.ning.freeclick.Bean.NewBean.FindUserBean;
import com.ning.freeclick.Bean.NewBean.FindUserResBean;
import com.ning.freeclick.Bean.NewBean.PayResBean;
import com.ning.freeclick.Bean.NewBean.RegistBean;
import com.ning.freeclick.Bean.NewBean.UpdateBean;
import com.ning.freeclick.Bean.SQL.AutoBeanSqlUtil;
import com.ning.freeclick.alipay.PayAliBean;
import com.ning.freeclick.inteface.OnBasicListener;
import com.ning.freeclick.wxapi.WxPayBean;
import com.ning.freeclick.wxapi.WxPayResBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Stateless apart from its static fields: every request bean, Gson instance and callback is
 * created fresh per call, so concurrent calls do not share request data.
 */
public class HttpUtilNew {

    private static final String TAG = "HttpUtilNew";
    private static final String HuDingZhiID = "HuDingZhiID";
    /**
     * Taken from the system property freeclick.service.url when the class loads, falling back to
     * the built-in default; it is public and not final, and each method joins it to its path at
     * call time, so reassigning it affects only requests built afterwards.
     */
    public static String SERVICE_URL = System.getProperty("freeclick.service.url", "https://api.service.example");

    /**
     * Created eagerly when the class loads; the private constructor below keeps this the only
     * instance.
     */
    private static final HttpUtilNew ourInstance = new HttpUtilNew();

    public static HttpUtilNew getInstance() {
        return ourInstance;
    }

    private HttpUtilNew() {

    }

    /**
     * 注册接口
     */
    public void regist(final OnBasicListener onRegistListener) {
        // Registers this device: the account id is the value from PhoneUtil.getIMEI, brand and
        // model fill both the name and device fields, and a starting acc_point of 1000 is sent.
        // getIMEI is called again for the log line, separately from the value placed in the
        // request.
        LogUtil.d(TAG, "im：" + PhoneUtil.getIMEI(MyApp.getContext()));
        RegistBean registBean = new RegistBean();
        RegistBean.HeadBean headBean = new RegistBean.HeadBean();
        headBean.setCmd("1001");
        // The session id is the same fixed string in every request built here; the timestamp is
        // System.currentTimeMillis() turned into a decimal string, so 12345 becomes "12345".
        headBean.setSession_id("000000000");
        headBean.setTime_stamp(System.currentTimeMillis() + "");

        RegistBean.BodyBean.ResultBean resultBean = new RegistBean.BodyBean.ResultBean();
        // The request's result block is only a placeholder of errcode "-1" and an empty message;
        // the real outcome is read from the reply's body.result.
        resultBean.setErrcode("-1");
        resultBean.setErrmsg("");

        RegistBean.BodyBean.DataBean dataBean = new RegistBean.BodyBean.DataBean();
        dataBean.setAccount_id(PhoneUtil.getIMEI(MyApp.getContext()));
        // Appending "" turns a null brand into the four-letter string "null" instead of sending a
        // JSON null.
        dataBean.setAccount_name(PhoneUtil.getBrand() + "");
        dataBean.setAccount_passwd("freeclick");
        dataBean.setDev_factory(PhoneUtil.getBrand() + "");
        dataBean.setDev_type(PhoneUtil.getModel() + "");
        dataBean.setOs_version(PhoneUtil.getSystemVersion() + "");
        dataBean.setSoft_code("XY001");
        dataBean.setSoft_version(PhoneUtil.getAPPVersion());
        dataBean.setGroup_id("reguser001");
        dataBean.setAcc_point(1000);
        dataBean.setRemark("");

        RegistBean.BodyBean bodyBean = new RegistBean.BodyBean();
        bodyBean.setData(dataBean);
        bodyBean.setResult(resultBean);

        registBean.setHead(headBean);
        registBean.setBody(bodyBean);

        //服务器地址
        String URL = SERVICE_URL + "/user/reguser";

        // execute only enqueues the request and returns at once; the outcome arrives later in
        // onError or onResponse, so regist itself reports nothing to its caller.
        OkHttpUtils.postString().url(URL).content(new Gson().toJson(registBean)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A network or request failure reports (false, ""); the listener is optional and
                // null-checked.
                if (onRegistListener != null)
                    onRegistListener.result(false, "");
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                // body.result.errcode "0" is the server's success; any other answer leaves the
                // device unregistered, so the next start tries again.
                boolean isOk = false;
                try {
                    // The reply is read with the same FindUserResBean type as the user lookup;
                    // malformed JSON or a missing body or result throws inside the try, leaving
                    // isOk false. For example {"body":{"result":{"errcode":"0"}}} gives true,
                    // while errcode "1" or an empty reply gives false.
                    isOk = "0".equals(new Gson().fromJson(response, FindUserResBean.class).getBody().getResult().getErrcode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The registered flag is only ever set to true here, never cleared.
                if (isOk)
                    DataUtil.setUserRetist(MyApp.getContext(), true);
                if (onRegistListener != null)
                    onRegistListener.result(isOk, "");
            }
        });
    }


    /**
     * 查询用户信息
     */

    public void checkGDT(final String accountID, final OnUserBeanListener onUserBeanListener) {
        // Looks up an account and reports only whether its vip field is exactly "Y". A reply with
        // vip "Y" gives true; "N", lowercase "y", a missing vip (whose equals call throws and is
        // caught), an unparseable reply or a network error all give false.
        FindUserBean findUserBean = new FindUserBean();

        FindUserBean.HeadBean headBean = new FindUserBean.HeadBean();
        headBean.setCmd("1003");
        headBean.setSession_id("000000000");
        headBean.setTime_stamp(System.currentTimeMillis() + "");

        FindUserBean.BodyBean.ResultBean resultBean = new FindUserBean.BodyBean.ResultBean();
        resultBean.setErrcode("-1");
        resultBean.setErrmsg("");

        FindUserBean.BodyBean.DataBean dataBean = new FindUserBean.BodyBean.DataBean();
        dataBean.setAccount_id(accountID);

        FindUserBean.BodyBean bodyBean = new FindUserBean.BodyBean();
        bodyBean.setData(dataBean);
        bodyBean.setResult(resultBean);


        findUserBean.setHead(headBean);
        findUserBean.setBody(bodyBean);

        //服务器地址
        String URL = SERVICE_URL + "/user/userinfo";
        OkHttpUtils.postString().url(URL).content(new Gson().toJson(findUserBean)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                if (onUserBeanListener != null)
                    onUserBeanListener.result(false);
            }

            @Override
            public void onResponse(String response) {
                try {
                    FindUserResBean userResBean = new Gson().fromJson(response, FindUserResBean.class);
                    FindUserResBean.BodyBean.DataBean dataBean1 = userResBean.getBody().getData();
                    String vip_level = dataBean1.getVip();
                    dataBean1.getDev_type();
                    if (vip_level.equals("Y")) {
                        if (onUserBeanListener != null)
                            onUserBeanListener.result(true);
                    } else {
                        if (onUserBeanListener != null)
                            onUserBeanListener.result(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (onUserBeanListener != null)
                        onUserBeanListener.result(false);
                }
            }
        });
    }

    /**
     * 上传分享文件
     */

    public void upLoadFile(final String accountID, final String backID, final String backFileName, String fileNote, String remark, String context, final OnBasicListener onUploadListener) {
        // Posts one backup record; the content string is sent as given, and callers here pass
        // Base64 file text. enabled_down is fixed at 1 and need_acc_point at 0.
        UpdateBean updateBean = new UpdateBean();

        UpdateBean.HeadBean headBean = new UpdateBean.HeadBean();
        headBean.setCmd("1001");
        headBean.setSession_id("000000000");
        headBean.setTime_stamp(System.currentTimeMillis() + "");

        UpdateBean.BodyBean.ResultBean resultBean = new UpdateBean.BodyBean.ResultBean();
        resultBean.setErrcode("-1");
        resultBean.setErrmsg("");

        UpdateBean.BodyBean.DataBean dataBean = new UpdateBean.BodyBean.DataBean();
        dataBean.setBack_id(backID);
        dataBean.setAccount_id(accountID);
        dataBean.setFile_name(backFileName);
        dataBean.setFile_note(fileNote);
        dataBean.setFile_context(context);
        dataBean.setSoft_code("XY001");
        // Appending "" turns the version value into a string before it is set.
        dataBean.setSoft_version_code(PhoneUtil.getAPPVersion() + "");
        dataBean.setEnabled_down(1);
        dataBean.setNeed_acc_point(0);
        dataBean.setRemark(remark);

        UpdateBean.BodyBean bodyBean = new UpdateBean.BodyBean();
        bodyBean.setData(dataBean);
        bodyBean.setResult(resultBean);


        updateBean.setHead(headBean);
        updateBean.setBody(bodyBean);

        //服务器地址
        String URL = SERVICE_URL + "/bak/bakinfo";
        // Any reply that reaches onResponse counts as success; its body is only logged, so an
        // error code inside the reply still reports true.
        OkHttpUtils.postString().url(URL).content(new Gson().toJson(updateBean)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtil.d(TAG, "备份失败：" + e.getMessage());
                if (onUploadListener != null)
                    onUploadListener.result(false, "");
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                LogUtil.d(TAG, "备份成功：" + response);
                if (onUploadListener != null)
                    onUploadListener.result(true, "");
            }
        });
    }

    /**
     * 查看分享文件
     */

    public void searchBckFile(String accountID, final OnShareDataListener onShareDataListener) {
        // Rebuilds the same file name that upLoadBackFile uploads under: package name, "_",
        // account id, then "_BackUpFile". With package "a.b" and account "42" the query asks for
        // "a.b_42_BackUpFile".
        final String backID = MyApp.getContext().getPackageName() + "_" + accountID;

        FindDataBean updateBean = new FindDataBean();

        FindDataBean.HeadBean headBean = new FindDataBean.HeadBean();
        headBean.setCmd("1001");
        headBean.setSession_id("000000000");
        headBean.setTime_stamp(System.currentTimeMillis() + "");

        FindDataBean.BodyBean.ResultBean resultBean = new FindDataBean.BodyBean.ResultBean();
        resultBean.setErrcode("-1");
        resultBean.setErrmsg("");

        FindDataBean.BodyBean.DataBean dataBean = new FindDataBean.BodyBean.DataBean();
        dataBean.setAccount_id(accountID);
        dataBean.setFile_name(backID + "_BackUpFile");

        FindDataBean.BodyBean bodyBean = new FindDataBean.BodyBean();
        bodyBean.setData(dataBean);
        bodyBean.setResult(resultBean);


        updateBean.setHead(headBean);
        updateBean.setBody(bodyBean);

        //服务器地址
        String URL = SERVICE_URL + "/bak/getbak";
        LogUtil.d(TAG, "查询备份：" + URL);
        // The listener is called without a null check on every path, so a non-null listener is
        // required.
        OkHttpUtils.postString().url(URL).content(new Gson().toJson(updateBean)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtil.d(TAG, "查询备份失败：" + e.getMessage());
                e.printStackTrace();
                // Null is passed both for a network failure and for an unparseable reply; a reply
                // without backlist also yields null, since Gson leaves missing fields null, so
                // callers cannot tell these cases apart.
                onShareDataListener.result(null);
            }

            @Override
            public void onResponse(String response) {
                LogUtil.d(TAG, "查询备份成功：" + response);
                try {
                    FindDataResBean findDataResBean = new Gson().fromJson(response, FindDataResBean.class);
                    List<FindDataResBean.BodyBean.DataBean.BacklistBean> list = findDataResBean.getBody().getData().getBacklist();
                    onShareDataListener.result(list);
                } catch (Exception e) {
                    e.printStackTrace();
                    onShareDataListener.result(null);
                }
            }
        });
    }

    /**
     * 下载分享文件
     */
    public void downAllShare(String accountID, String fileName, final OnShareDataListener onShareDataListener) {
        // Same query and result handling as searchBckFile, but the file name is taken exactly as
        // the caller gives it instead of being built from the account id.
        FindDataBean updateBean = new FindDataBean();

        FindDataBean.HeadBean headBean = new FindDataBean.HeadBean();
        headBean.setCmd("1001");
        headBean.setSession_id("000000000");
        headBean.setTime_stamp(System.currentTimeMillis() + "");

        FindDataBean.BodyBean.ResultBean resultBean = new FindDataBean.BodyBean.ResultBean();
        resultBean.setErrcode("-1");
        resultBean.setErrmsg("");

        FindDataBean.BodyBean.DataBean dataBean = new FindDataBean.BodyBean.DataBean();
        dataBean.setAccount_id(accountID);
        dataBean.setFile_name(fileName);

        FindDataBean.BodyBean bodyBean = new FindDataBean.BodyBean();
        bodyBean.setData(dataBean);
        bodyBean.setResult(resultBean);


        updateBean.setHead(headBean);
        updateBean.setBody(bodyBean);

        //服务器地址
        String URL = SERVICE_URL + "/bak/getbak";

        // The listener is not null-checked on any path, so a non-null listener is required.
        OkHttpUtils.postString().url(URL).content(new Gson().toJson(updateBean)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtil.d(TAG, "查询备份失败：" + e.getMessage());
                e.printStackTrace();
                onShareDataListener.result(null);
            }

            @Override
            public void onResponse(String response) {
                LogUtil.d(TAG, "查询备份成功：" + response);
                try {
                    FindDataResBean findDataResBean = new Gson().fromJson(response, FindDataResBean.class);
                    List<FindDataResBean.BodyBean.DataBean.BacklistBean> list = findDataResBean.getBody().getData().getBacklist();
                    onShareDataListener.result(list);
                } catch (Exception e) {
                    e.printStackTrace();
                    onShareDataListener.result(null);
                }
            }
        });
    }

    /**
     * 删除服务器备份文件
     */
    public void delFile(String backID, final OndelDataListener ondelDataListener) {

        // The account id sent is the app's package name rather than a user account, which matches
        // the account id upLoadAutoFile uses when it stores shared scripts.
        DelDataBean delDataBean = new DelDataBean();

        DelDataBean.HeadBean headBean = new DelDataBean.HeadBean();
        headBean.setCmd("1001");
        headBean.setSession_id("000000000");
        headBean.setTime_stamp(System.currentTimeMillis() + "");

        DelDataBean.BodyBean.ResultBean resultBean = new DelDataBean.BodyBean.ResultBean();
        resultBean.setErrcode("-1");
        resultBean.setErrmsg("");

        DelDataBean.BodyBean.DataBean dataBean = new DelDataBean.BodyBean.DataBean();
        dataBean.setAccount_id(MyApp.getContext().getPackageName());
        dataBean.setBack_id(backID);


        DelDataBean.BodyBean bodyBean = new DelDataBean.BodyBean();
        bodyBean.setData(dataBean);
        bodyBean.setResult(resultBean);


        delDataBean.setHead(headBean);
        delDataBean.setBody(bodyBean);

        //服务器地址
        String URL = SERVICE_URL + "/bak/delbak";

        // Any reply reaching onResponse reports true without reading it; the listener must be
        // non-null, since both paths call it directly.
        OkHttpUtils.postString().url(URL).content(new Gson().toJson(delDataBean)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtil.d(TAG, "删除备份失败：" + e.getMessage());
                e.printStackTrace();
                ondelDataListener.result(false);
            }

            @Override
            public void onResponse(String response) {
                LogUtil.d(TAG, "删除备份成功：" + response);
                ondelDataListener.result(true);
            }
        });
    }

    /**
     * 上传免费版脚本
     */
    public void upLoadAutoFile(String autoID, final OnBasicListener onBasicListener) {
        // Everything up to and including enqueueing the request sits in one try, so a failure
        // while preparing the file, the name lookup or the encoding reports (false, "") through
        // the outer catch instead of a callback.
        try {
            // The script file is FreeClick/<autoID>.clc under external storage; if absent, an
            // empty file is created first. No folder is created here, so a missing FreeClick
            // folder makes createNewFile throw an IOException that lands in the catch.
            File fileSave = new File(Environment.getExternalStorageDirectory() + "/FreeClick", autoID + ".clc");
            if (!fileSave.exists()) {
                fileSave.createNewFile();
            }
            // Both ids start with the value from PhoneUtil.getIMEI; for autoID "7" and id X they
            // are "X_7" and "X_autotoolfile_7". downAutoFile rebuilds the second form from its
            // accountID, so a download must pass the uploader's id.
            final String backID = PhoneUtil.getIMEI(MyApp.getContext()) + "_" + autoID;
            final String backFileName = PhoneUtil.getIMEI(MyApp.getContext()) + "_autotoolfile_" + autoID;
            // If searchByID returns null for this id, calling getAutoName throws and the catch
            // reports failure; a null name becomes the string "null".
            final String remark = AutoBeanSqlUtil.getInstance().searchByID(autoID).getAutoName() + "";
            String context = FileUtils.fileToBase64String(fileSave.getAbsolutePath());

            UpdateBean updateBean = new UpdateBean();

            UpdateBean.HeadBean headBean = new UpdateBean.HeadBean();
            headBean.setCmd("1001");
            headBean.setSession_id("000000000");
            headBean.setTime_stamp(System.currentTimeMillis() + "");

            UpdateBean.BodyBean.ResultBean resultBean = new UpdateBean.BodyBean.ResultBean();
            resultBean.setErrcode("-1");
            resultBean.setErrmsg("");

            UpdateBean.BodyBean.DataBean dataBean = new UpdateBean.BodyBean.DataBean();
            dataBean.setBack_id(backID);
            // The package name is used as the account id so shared scripts sit under one app-wide
            // account; downAutoFile queries with the same value.
            dataBean.setAccount_id(MyApp.getContext().getPackageName());
            dataBean.setFile_name(backFileName);
            dataBean.setFile_note("连点器免费版分享脚本");
            dataBean.setFile_context(context);
            dataBean.setSoft_code("XY001");
            dataBean.setSoft_version_code(PhoneUtil.getAPPVersion() + "");
            dataBean.setEnabled_down(1);
            dataBean.setNeed_acc_point(0);
            dataBean.setRemark(remark);

            UpdateBean.BodyBean bodyBean = new UpdateBean.BodyBean();
            bodyBean.setData(dataBean);
            bodyBean.setResult(resultBean);


            updateBean.setHead(headBean);
            updateBean.setBody(bodyBean);

            //服务器地址

            String URL = SERVICE_URL + "/bak/bakinfo";

            // Like upLoadFile, success only means a reply arrived; the body is logged and not
            // checked.
            OkHttpUtils.postString().url(URL).content(new Gson().toJson(updateBean)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    LogUtil.d(TAG, "上传失败：" + e.getMessage());
                    e.printStackTrace();
                    if (onBasicListener != null) {
                        onBasicListener.result(false, "");
                    }
                }

                @Override
                public void onResponse(String response) {
                    LogUtil.d(TAG, "上传成功：" + response);
                    if (onBasicListener != null) {
                        onBasicListener.result(true, "");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (onBasicListener != null) {
                onBasicListener.result(false, "");
            }
        }
    }

    /**
     * 下载分享文件
     */
    public void downAutoFile(String accountID, String autoID, final OnShareDataListener onShareDataListener) {
        // Builds "<accountID>_autotoolfile_<autoID>", the same pattern upLoadAutoFile uses; with
        // account "X" and id "7" it asks for "X_autotoolfile_7".
        String fileName = accountID + "_autotoolfile_" + autoID;

        FindDataBean updateBean = new FindDataBean();

        FindDataBean.HeadBean headBean = new FindDataBean.HeadBean();
        headBean.setCmd("1001");
        headBean.setSession_id("000000000");
        headBean.setTime_stamp(System.currentTimeMillis() + "");

        FindDataBean.BodyBean.ResultBean resultBean = new FindDataBean.BodyBean.ResultBean();
        resultBean.setErrcode("-1");
        resultBean.setErrmsg("");

        FindDataBean.BodyBean.DataBean dataBean = new FindDataBean.BodyBean.DataBean();
        dataBean.setAccount_id(MyApp.getContext().getPackageName());
        dataBean.setFile_name(fileName);

        FindDataBean.BodyBean bodyBean = new FindDataBean.BodyBean();
        bodyBean.setData(dataBean);
        bodyBean.setResult(resultBean);


        updateBean.setHead(headBean);
        updateBean.setBody(bodyBean);

        //服务器地址
        String URL = SERVICE_URL + "/bak/getbak";

        OkHttpUtils.postString().url(URL).content(new Gson().toJson(updateBean)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtil.d(TAG, "下载备份失败：" + e.getMessage());
                e.printStackTrace();
                // Only this failure path checks the listener for null; the success path and the
                // parse-failure path call it directly.
                if(null != onShareDataListener)
                    onShareDataListener.result(null);
            }

            @Override
            public void onResponse(String response) {
                LogUtil.d(TAG, "下载备份成功：" + response);
                try {
                    FindDataResBean findDataResBean = new Gson().fromJson(response, FindDataResBean.class);
                    List<FindDataResBean.BodyBean.DataBean.BacklistBean> list = findDataResBean.getBody().getData().getBacklist();
                    onShareDataListener.result(list);
                } catch (Exception e) {
                    e.printStackTrace();
                    onShareDataListener.result(null);
                }
            }
        });
    }

    /**
     * 支付宝支付
     */
    public void aliPay(String order_no,
                       String order_name,
                       String pay_type,
                       String send_amount,
                       String remark, final OnPayResultListener onPayResultListener) {

        // Sends a payment order tied to the value from PhoneUtil.getIMEI; unlike the other
        // requests it uses soft code "XY003" and sets vip_level to "ever", while pay_type goes
        // into pay_form.
        PayAliBean payAliBean = new PayAliBean();

        PayAliBean.HeadBean headBean = new PayAliBean.HeadBean();
        headBean.setCmd("3001");
        headBean.setSession_id("000000000");
        headBean.setTime_stamp(System.currentTimeMillis() + "");

        PayAliBean.BodyBean.ResultBean resultBean = new PayAliBean.BodyBean.ResultBean();
        resultBean.setErrcode("-1");
        resultBean.setErrmsg("");

        PayAliBean.BodyBean.DataBean dataBean = new PayAliBean.BodyBean.DataBean();
        dataBean.setOrder_no(order_no);
        dataBean.setAccount_id(PhoneUtil.getIMEI(MyApp.getContext()));
        dataBean.setSoft_code("XY003");
        dataBean.setOrder_name(order_name);
        dataBean.setPay_form(pay_type);
        dataBean.setSend_amount(send_amount);
        dataBean.setRemark(remark);
        dataBean.setVip_level("ever");

        PayAliBean.BodyBean bodyBean = new PayAliBean.BodyBean();
        bodyBean.setData(dataBean);
        bodyBean.setResult(resultBean);


        payAliBean.setHead(headBean);
        payAliBean.setBody(bodyBean);

        //服务器地址
        String URL = SERVICE_URL + "/pay/alisend";
        LogUtil.d(TAG, "开始支付：" + URL);
        // The full request JSON, including order number and amount, goes to the debug log before
        // sending.
        LogUtil.d(TAG, "开始支付：" + new Gson().toJson(payAliBean));
        OkHttpUtils.postString().url(URL).content(new Gson().toJson(payAliBean)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtil.d(TAG, "支付失败：" + e.getMessage());
                if (onPayResultListener != null) {
                    onPayResultListener.result(false, "支付失败", null);
                }
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response) {
                try {
                    LogUtil.d(TAG, "支付成功：" + response);

                    // Only a JsonSyntaxException is caught here. A reply with a body but no data
                    // passes a null data block with success true, so listeners should check the
                    // third argument.
                    PayResBean payResBean = new Gson().fromJson(response, PayResBean.class);
                    PayResBean.BodyBean.DataBean response_alipay = payResBean.getBody().getData();
                    if (onPayResultListener != null) {
                        onPayResultListener.result(true, "", response_alipay);
                    }


                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    if (onPayResultListener != null) {
                        onPayResultListener.result(false, "支付失败", null);
                    }
                }
            }
        });
    }

    /**
     * 微信支付
     */
    public void wxpay(String appId,
                      String order_no,
                      String order_name,
                      String pay_type,
                      String send_amount,
                      String remark, final OnWxPayListener onWxPayListener) {

        // Builds the order like aliPay but adds the caller's app id, uses soft code "XY001" and
        // sends no vip_level.
        WxPayBean wxPayBean = new WxPayBean();

        WxPayBean.HeadBean headBean = new WxPayBean.HeadBean();
        headBean.setCmd("3001");
        headBean.setSession_id("000000000");
        headBean.setTime_stamp(System.currentTimeMillis() + "");

        WxPayBean.BodyBean.ResultBean resultBean = new WxPayBean.BodyBean.ResultBean();
        resultBean.setErrcode("-1");
        resultBean.setErrmsg("");

        WxPayBean.BodyBean.DataBean dataBean = new WxPayBean.BodyBean.DataBean();
        dataBean.setApp_id(appId);
        dataBean.setOrder_no(order_no);
        dataBean.setAccount_id(PhoneUtil.getIMEI(MyApp.getContext()));
        dataBean.setSoft_code("XY001");
        dataBean.setOrder_name(order_name);
        dataBean.setPay_form(pay_type);
        dataBean.setSend_amount(send_amount);
        dataBean.setRemark(remark);

        WxPayBean.BodyBean bodyBean = new WxPayBean.BodyBean();
        bodyBean.setData(dataBean);
        bodyBean.setResult(resultBean);


        wxPayBean.setHead(headBean);
        wxPayBean.setBody(bodyBean);

        //服务器地址
        String URL = SERVICE_URL + "/pay/wxsend";

        // The listener is called without a null check on every path, so it must be non-null.
        OkHttpUtils.postString().url(URL).content(new Gson().toJson(wxPayBean)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                onWxPayListener.result(false, null);
            }

            @Override
            public void onResponse(String response) {
                try {
                    // The whole parsed reply is handed over with true; its result code is not
                    // checked here, so the listener must judge whether the order was accepted.
                    WxPayResBean wxPayResBean = new Gson().fromJson(response, WxPayResBean.class);
                    onWxPayListener.result(true, wxPayResBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    onWxPayListener.result(false, null);
                }
            }
        });
    }

    /**
     * 完全版数据备份
     */
    public void upLoadBackFile(String accountID) {
        // Sends the local upload.zip as this account's full backup through upLoadFile and reports
        // the result by toast; any failure before the request is enqueued shows a read-error toast
        // instead.
        try {
            // Captured before the upload starts, so the recorded backup time is when the backup
            // began, not when the server replied.
            final String currentTime = TimeUtils.getCurrentTime();
            String backFileName = MyApp.getContext().getPackageName() + "_" + accountID + "_BackUpFile";
            String backID = MyApp.getContext().getPackageName() + "_" + accountID;
            // With account "42" and three stored automation rows this gives "42备份文件，包含：3个自动化数据".
            String remark = accountID + "备份文件，包含：" + AutoBeanSqlUtil.getInstance().searchAll().size() + "个自动化数据";
            // Device text joined with "#", e.g. brand X, model Y and a 1080 by 1920 screen give
            // "X#Y#1080#1920".
            String brandAndversion = PhoneUtil.getBrand() + "#" + PhoneUtil.getModel() + "#" + MyApp.mWidth + "#" + MyApp.mHeight;
            // This method does not build the zip; it reads whatever upload.zip holds, and if
            // absent it creates the folder and an empty file so encoding still has a file to read.
            File uploadFile = new File(Environment.getExternalStorageDirectory() + "/FreeClick", "upload.zip");
            if (!uploadFile.exists()) {
                new File(uploadFile.getParent()).mkdirs();
                uploadFile.createNewFile();
            }

            String filePath = uploadFile.getAbsolutePath();

            String uploadContext = FileUtils.fileToBase64String(filePath);
            // By position, the count text above lands in upLoadFile's fileNote parameter and the
            // device text in its remark parameter.
            upLoadFile(accountID, backID, backFileName, remark, brandAndversion, uploadContext, new OnBasicListener() {
                @Override
                public void result(boolean b, String msg) {
                    // The loading dialog is hidden on each exit path: in this callback and in the
                    // catch below.
                    LmiotDialog.hidden();
                    if (b) {
                        ToastUtil.success("备份成功！");
                        // The recent-backup time is stored only on success, so a failed backup
                        // leaves the previous time in place.
                        DataUtil.setRecentBackFile(MyApp.getContext(), currentTime);
                    } else {
                        ToastUtil.err("备份失败！");
                    }
                }
            });
        } catch (Exception e) {
            LmiotDialog.hidden();
            e.printStackTrace();
            ToastUtil.err("读取数据错误！");
        }
    }

    /**
     * true only when the looked-up account's vip field is exactly "Y"; every failure gives false.
     */
    public interface OnUserBeanListener {
        void result(boolean b);
    }

    public interface OnUploadListener {
        void result(boolean b);
    }

    /**
     * Receives the server's backlist, or null for a network error, an unparseable reply or a reply
     * without a list.
     */
    public interface OnShareDataListener {
        void result(List<FindDataResBean.BodyBean.DataBean.BacklistBean> list);
    }

    /**
     * true whenever the delete request got any reply, false only on request failure.
     */
    public interface OndelDataListener {
        void result(boolean b);
    }

    /**
     * On failure b is false, msg holds a fixed failure text and the data block is null; on success
     * msg is empty and the data block may still be null.
     */
    public interface OnPayResultListener {
        void result(boolean b, String msg, PayResBean.BodyBean.DataBean response_alipay);
    }

    /**
     * payResBean is null whenever b is false; on true it is the parsed reply, whose result code is
     * left to the listener.
     */
    public interface OnWxPayListener {
        void result(boolean b, WxPayResBean payResBean);
    }


}

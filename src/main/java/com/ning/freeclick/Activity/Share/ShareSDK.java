/*
 * Wraps a script-sharing HTTP service: each public method builds a Gson request of head, result
 * and data parts, posts it as JSON with OkHttpUtils to a path under SHARE_URL, and reports back
 * asynchronously through a listener. Uploads chain two calls, an add and then a manager call with
 * action code "checked", and success is reported only after both respond. Downloads chain a record
 * call before the fetch. Searches all post to the same query path and differ only in the data
 * fields set. shareAutoID ties them together by reading a local script file, checking the device's
 * upload count, then uploading.
 */
package com.ning.freeclick.Activity.Share;

import android.os.Environment;

import com.google.gson.Gson;
import com.ning.freeclick.Activity.Share.Bean.AdminFileBean;
import com.ning.freeclick.Activity.Share.Bean.DownloadFileBean;
import com.ning.freeclick.Activity.Share.Bean.DownloadFileBeanRes;
import com.ning.freeclick.Activity.Share.Bean.NoteFileBean;
import com.ning.freeclick.Activity.Share.Bean.SearchFileBean;
import com.ning.freeclick.Activity.Share.Bean.SearchFileBeanByMy;
import com.ning.freeclick.Activity.Share.Bean.SearchFileBeanByName;
import com.ning.freeclick.Activity.Share.Bean.SearchFileBeanByTop;
import com.ning.freeclick.Activity.Share.Bean.SearchFileBeanByType;
import com.ning.freeclick.Activity.Share.Bean.SearchFileBeanRes;
import com.ning.freeclick.Activity.Share.Bean.ShareUpLoadResBean;
import com.ning.freeclick.Activity.Share.Bean.UploadFileBean;
import com.ning.freeclick.Activity.Share.inteface.OnAutoIDListener;
import com.ning.freeclick.Activity.Share.inteface.OnDownListener;
import com.ning.freeclick.Activity.Share.inteface.OnSearchListener;
import com.ning.freeclick.App.MyApp;
import com.ning.freeclick.Bean.SQL.AutoBean;
import com.ning.freeclick.Util.ClickUtils;
import com.ning.freeclick.Util.FileUtils;
import com.ning.freeclick.Util.LayoutDialogUtil;
import com.ning.freeclick.Util.LogUtil;
import com.ning.freeclick.Util.PhoneUtil;
import com.ning.freeclick.Util.ToastUtil;
import com.ning.freeclick.inteface.OnBasicListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Stateless apart from the shared base URL, so every method can be called from anywhere through
 * the single instance; results always arrive later through the listener passed in, never as a
 * return value.
 */
public class ShareSDK {

    private final static String TAG = "ShareSDK";
    /**
     * Base address for every request path below. It is read once, when the class loads, from the
     * JVM system property "freeclick.share.url", with a built-in default; because it is a public
     * non-final static, assigning it later redirects every request made after that.
     */
    public static String SHARE_URL = System.getProperty("freeclick.share.url", "https://api.script-share.example");
    /**
     * Eagerly created at class load, so getInstance needs no locking and always returns the same
     * object.
     */
    private static final ShareSDK ourInstance = new ShareSDK();

    public static ShareSDK getInstance() {
        return ourInstance;
    }

    /**
     * Private so the only instance is ourInstance.
     */
    private ShareSDK() {
    }

    /**
     * @param scriptTypeCode   脚本类型编码
     * @param scriptTypeId     脚本ID
     * @param scriptName       脚本名称
     * @param accountId        用户ID
     * @param scriptImg        脚本图片
     * @param scriptNote       脚本说明
     * @param scriptContext    脚本内容（base64编码）
     * @param scriptSize       脚本文件大小
     * @param scriptPwd        脚本密码
     * @param scriptActionSum  脚本操作总数
     * @param userScene        使用场景
     * @param phoneSize        手机分辨率
     * @param softCode         软件包名
     * @param softVersionCode  软件版本号
     * @param enabledDown      是否允许下载
     * @param needAccPoint     需用户扣点点数
     * @param onBasicListener
     */
    public void upLoadFile(String scriptTypeCode, String scriptTypeId, String scriptName, String accountId, String scriptImg,
                           String scriptNote, String scriptContext, String scriptSize, String scriptPwd, int scriptActionSum,
                           String userScene, String phoneSize, String softCode, String softVersionCode, boolean enabledDown,
                           int needAccPoint, final OnBasicListener onBasicListener) {
        // The request has three parts: a head with command code, session id and timestamp; a
        // result block; and the data block holding the script fields. The server reads the JSON
        // produced from these beans, so setter names decide the field names sent.
        UploadFileBean requestBean = new UploadFileBean();
        UploadFileBean.HeadBean headBean = new UploadFileBean.HeadBean();
        // Every upload sends command "4001" together with the /script/add path; the other methods
        // pair their own command codes with their own paths, and the two must stay matched when
        // either is changed.
        headBean.setCmd("4001");
        headBean.setSession_id("000000000");
        // Timestamp is epoch milliseconds converted to a decimal string, for example 1700000000000
        // becomes "1700000000000".
        headBean.setTime_stamp(System.currentTimeMillis() + "");
        UploadFileBean.BodyBean.ResultBean resultBean = new UploadFileBean.BodyBean.ResultBean();
        // Each outgoing request carries a result block with errcode "-1" and an empty errmsg.
        resultBean.setErrcode("-1");
        resultBean.setErrmsg("");
        UploadFileBean.BodyBean.DataBean dataBean = new UploadFileBean.BodyBean.DataBean();
        dataBean.setScript_type_code(scriptTypeCode);
        dataBean.setScript_name(scriptName);
        dataBean.setAccount_id(accountId);
        dataBean.setScript_type_id(scriptTypeId);
        dataBean.setScript_img(scriptImg);
        dataBean.setScript_note(scriptNote);
        dataBean.setScript_context(scriptContext);
        dataBean.setScript_size(scriptSize);
        dataBean.setScript_pwd(scriptPwd);
        dataBean.setScript_action_sum(scriptActionSum);
        dataBean.setUser_scene(userScene);
        dataBean.setPhone_size(phoneSize);
        dataBean.setSoft_code(softCode);
        dataBean.setSoft_version_code(softVersionCode);
        // The boolean is sent as an int: true becomes 1 and false becomes 0, matching the
        // enabled_down value of 1 that the search methods send as a filter.
        dataBean.setEnabled_down(enabledDown ? 1 : 0);
        dataBean.setNeed_acc_point(needAccPoint);
        UploadFileBean.BodyBean bodyBean = new UploadFileBean.BodyBean();
        bodyBean.setData(dataBean);
        bodyBean.setResult(resultBean);
        requestBean.setHead(headBean);
        requestBean.setBody(bodyBean);
        Gson gson = new Gson();
        String requestStr = gson.toJson(requestBean);
        // Posts the JSON string with a UTF-8 JSON media type; the call returns at once and one of
        // the two callbacks below runs when the request ends.
        OkHttpUtils.postString()
                .url(SHARE_URL + "/script/add")
                .content(requestStr)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure reports false with an empty message; the listener is
                        // called before the stack trace is printed.
                        if (onBasicListener != null) {
                            onBasicListener.result(false, "");
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d(TAG, "onResponse:" + response);
                        Gson gson = new Gson();
                        // Parses the reply into ShareUpLoadResBean. A body of the wrong shape can
                        // make fromJson throw, and nothing in this callback catches that.
                        ShareUpLoadResBean shareUpLoadRes = gson.fromJson(response, ShareUpLoadResBean.class);
                        // The upload counts as accepted only if the reply holds a body with a data
                        // part; any missing level reports false instead of reading the script id.
                        if (shareUpLoadRes != null && shareUpLoadRes.getBody() != null && shareUpLoadRes.getBody().getData() != null) {
                            String script_id = shareUpLoadRes.getBody().getData().getScript_id();
                            // Passes the new script id to checkFile, which sends the manager
                            // request with action "checked". The caller's listener is handed on,
                            // so upLoadFile's final true or false is really checkFile's outcome.
                            checkFile(script_id, onBasicListener);
                        } else {
                            if (onBasicListener != null) {
                                onBasicListener.result(false, "");
                            }
                        }
                    }
                });
    }

    /**
     * 搜索自己账号下的上传文件
     *
     * @param accountId
     * @param onSearchListener
     */
    public void searchSelfFile(String accountId, final OnSearchListener onSearchListener) {
        // Queries by account id only, with no paging or filter fields, so the number of entries
        // returned is set by the server.
        SearchFileBeanByMy requestBean = new SearchFileBeanByMy();
        SearchFileBeanByMy.HeadBean headBean = new SearchFileBeanByMy.HeadBean();
        // All five search variants use command "4002" and the /script/qry path; only the data bean
        // type and its filled fields tell the queries apart.
        headBean.setCmd("4002");
        headBean.setSession_id("000000000");
        headBean.setTime_stamp(System.currentTimeMillis() + "");
        SearchFileBeanByMy.BodyBean.ResultBean resultBean = new SearchFileBeanByMy.BodyBean.ResultBean();
        resultBean.setErrcode("-1");
        resultBean.setErrmsg("");
        SearchFileBeanByMy.BodyBean.DataBean dataBean = new SearchFileBeanByMy.BodyBean.DataBean();
        dataBean.setAccount_id(accountId);
        SearchFileBeanByMy.BodyBean bodyBean = new SearchFileBeanByMy.BodyBean();
        bodyBean.setData(dataBean);
        bodyBean.setResult(resultBean);
        requestBean.setHead(headBean);
        requestBean.setBody(bodyBean);
        Gson gson = new Gson();
        String requestStr = gson.toJson(requestBean);
        // Same post pattern as the upload; a reply arrives through onResponse or a failure through
        // onError, never both for one call.
        OkHttpUtils.postString()
                .url(SHARE_URL + "/script/qry")
                .content(requestStr)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (onSearchListener != null) {
                            onSearchListener.result(null);
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            SearchFileBeanRes searchFileBeanRes = gson.fromJson(response, SearchFileBeanRes.class);
                            // A reply without a body or data part throws a NullPointerException
                            // here, which the catch turns into a null result, so listeners must
                            // treat null as "query failed" and may still get an empty list on
                            // success. If the listener itself throws, the catch calls it a second
                            // time with null.
                            List<SearchFileBeanRes.BodyBean.DataBean.ScriptListBean> script_list = searchFileBeanRes.getBody().getData().getScript_list();
                            if (onSearchListener != null) {
                                onSearchListener.result(script_list);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (onSearchListener != null) {
                                onSearchListener.result(null);
                            }
                        }
                    }
                });
    }

    /**
     * Finds the server-side script id of a local automation by listing the current device's own
     * uploads and matching script_type_id against autoID. The listener receives the id, or null
     * when no entry matches or the search failed.
     */
    public void searchByAutoID(final String autoID, final OnAutoIDListener onAutoIDListener) {
        // The device IMEI serves as the account id here, the same value shareAutoID uploads under,
        // which is why the uploads made there can be found this way.
        searchSelfFile(PhoneUtil.getIMEI(MyApp.getContext()), new OnSearchListener() {
            @Override
            public void result(List<SearchFileBeanRes.BodyBean.DataBean.ScriptListBean> script_list) {
                try {
                    String script_id = null;
                    // When the search failed, script_list is null, the loop throws, and the catch
                    // reports null; when the list is empty, the loop runs zero times and null is
                    // reported through the normal path.
                    for (SearchFileBeanRes.BodyBean.DataBean.ScriptListBean beanTemp : script_list) {
                        // The first entry whose type id equals autoID wins; later duplicates are
                        // ignored. An entry with a null type id throws here and the whole lookup
                        // reports null.
                        if (beanTemp.getScript_type_id().equals(autoID)) {
                            script_id = beanTemp.getScript_id();
                            break;
                        }
                    }
                    // Reached with script_id still null when nothing matched, so null means both
                    // "not found" and "failed".
                    if (onAutoIDListener != null) {
                        onAutoIDListener.result(script_id);
                    }
                } catch (Exception e) {
                    // Catches the null list case and any null field inside the list, and reports
                    // null instead of letting the callback throw.
                    e.printStackTrace();
                    if (onAutoIDListener != null) {
                        onAutoIDListener.result(null);
                    }
                }
            }
        });
    }

    /**
     * 根据自动化名称搜索自动化
     *
     * @param softCode
     * @param script_name
     * @param onSearchListener
     */
    public void searchFileByName(String softCode, String script_name, final OnSearchListener onSearchListener) {
        // Name search returns only the first page of ten, so callers see at most the server's top
        // ten matches for this package and name.
        SearchFileBeanByName requestBean = new SearchFileBeanByName();
        SearchFileBeanByName.HeadBean headBean = new SearchFileBeanByName.HeadBean();
        headBean.setCmd("4002");
        headBean.setSession_id("000000000");
        headBean.setTime_stamp(System.currentTimeMillis() + "");
        SearchFileBeanByName.BodyBean.ResultBean resultBean = new SearchFileBeanByName.BodyBean.ResultBean();
        resultBean.setErrcode("-1");
        resultBean.setErrmsg("");
        SearchFileBeanByName.BodyBean.DataBean dataBean = new SearchFileBeanByName.BodyBean.DataBean();
        dataBean.setSoft_code(softCode);
        dataBean.setScript_name(script_name);
        // enabled_down 1 and checked_flag 1 are sent as filters by every public search except
        // searchSelfFile, so a device's own-upload listing follows different rules from the public
        // listings.
        dataBean.setEnabled_down(1);
        dataBean.setChecked_flag(1);
        // Page size 10 with page_no fixed at 1; no paging parameter is exposed for name search.
        dataBean.setPage_count(10);
        // down_num is sent as the string "desc" in every paged search here.
        dataBean.setDown_num("desc");
        dataBean.setPage_no(1);
        SearchFileBeanByName.BodyBean bodyBean = new SearchFileBeanByName.BodyBean();
        bodyBean.setData(dataBean);
        bodyBean.setResult(resultBean);
        requestBean.setHead(headBean);
        requestBean.setBody(bodyBean);

        Gson gson = new Gson();
        String requestStr = gson.toJson(requestBean);
        OkHttpUtils.postString()
                .url(SHARE_URL + "/script/qry")
                .content(requestStr)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (onSearchListener != null) {
                            onSearchListener.result(null);
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d(TAG, "搜索：" + response);
                        try {
                            Gson gson = new Gson();
                            SearchFileBeanRes searchFileBeanRes = gson.fromJson(response, SearchFileBeanRes.class);
                            List<SearchFileBeanRes.BodyBean.DataBean.ScriptListBean> script_list = searchFileBeanRes.getBody().getData().getScript_list();
                            if (onSearchListener != null) {
                                onSearchListener.result(script_list);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (onSearchListener != null) {
                                onSearchListener.result(null);
                            }
                        }
                    }
                });
    }

    /**
     * 根据自动化类型搜索自动化
     *
     * @param softCode
     * @param fileType
     * @param pageNo
     * @param onSearchListener
     */
    public void searchFileByType(String softCode, String fileType, int pageNo, final OnSearchListener onSearchListener) {
        // fileType must not be null, because equals is called on it. The literal "top" is not sent
        // as a type code; it switches to searchFileByTop with the same package and page number.
        if (fileType.equals("top")) {
            searchFileByTop(softCode, pageNo, onSearchListener);
        } else {
            LogUtil.d(TAG, "fileType:" + fileType);
            SearchFileBeanByType requestBean = new SearchFileBeanByType();
            SearchFileBeanByType.HeadBean headBean = new SearchFileBeanByType.HeadBean();
            headBean.setCmd("4002");
            headBean.setSession_id("000000000");
            headBean.setTime_stamp(System.currentTimeMillis() + "");
            SearchFileBeanByType.BodyBean.ResultBean resultBean = new SearchFileBeanByType.BodyBean.ResultBean();
            resultBean.setErrcode("-1");
            resultBean.setErrmsg("");
            SearchFileBeanByType.BodyBean.DataBean dataBean = new SearchFileBeanByType.BodyBean.DataBean();
            dataBean.setSoft_code(softCode);
            // The given fileType string goes straight into script_type_code.
            dataBean.setScript_type_code(fileType);
            dataBean.setPage_no(pageNo);
            dataBean.setEnabled_down(1);
            dataBean.setChecked_flag(1);
            // Type search asks for 100 entries per page, compared with 30 for the top list and 10
            // for name search.
            dataBean.setPage_count(100);
            dataBean.setDown_num("desc");
            SearchFileBeanByType.BodyBean bodyBean = new SearchFileBeanByType.BodyBean();
            bodyBean.setData(dataBean);
            bodyBean.setResult(resultBean);
            requestBean.setHead(headBean);
            requestBean.setBody(bodyBean);

            Gson gson = new Gson();
            String requestStr = gson.toJson(requestBean);
            LogUtil.d(TAG, "请求：" + requestStr);
            OkHttpUtils.postString()
                    .url(SHARE_URL + "/script/qry")
                    .content(requestStr)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            if (onSearchListener != null) {
                                onSearchListener.result(null);
                            }
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(String response) {
                            LogUtil.d(TAG, "请求返回：" + response);
                            try {
                                Gson gson = new Gson();
                                SearchFileBeanRes searchFileBeanRes = gson.fromJson(response, SearchFileBeanRes.class);
                                List<SearchFileBeanRes.BodyBean.DataBean.ScriptListBean> script_list = searchFileBeanRes.getBody().getData().getScript_list();
                                // Logging the size also throws when the reply holds no list, so a
                                // missing list reaches the catch and the listener gets null rather
                                // than an empty result.
                                LogUtil.d(TAG, "查询结果条数：" + script_list.size());
                                if (onSearchListener != null) {
                                    onSearchListener.result(script_list);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (onSearchListener != null) {
                                    onSearchListener.result(null);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 按下载量搜索文件
     *
     * @param softCode
     * @param pageNo
     * @param onSearchListener
     */
    public void searchFileByTop(String softCode, int pageNo, final OnSearchListener onSearchListener) {
        // Lists public scripts for one package with no type or name filter, 30 per page and pageNo
        // as given; searchFileByType delegates here when its type is "top".
        SearchFileBeanByTop requestBean = new SearchFileBeanByTop();
        SearchFileBeanByTop.HeadBean headBean = new SearchFileBeanByTop.HeadBean();
        headBean.setCmd("4002");
        headBean.setSession_id("000000000");
        headBean.setTime_stamp(System.currentTimeMillis() + "");
        SearchFileBeanByTop.BodyBean.ResultBean resultBean = new SearchFileBeanByTop.BodyBean.ResultBean();
        resultBean.setErrcode("-1");
        resultBean.setErrmsg("");
        SearchFileBeanByTop.BodyBean.DataBean dataBean = new SearchFileBeanByTop.BodyBean.DataBean();
        dataBean.setSoft_code(softCode);
        dataBean.setPage_no(pageNo);
        dataBean.setEnabled_down(1);
        dataBean.setChecked_flag(1);
        // Page size 30; for example pageNo 2 asks the server for the second block of 30 entries.
        dataBean.setPage_count(30);
        dataBean.setDown_num("desc");
        SearchFileBeanByTop.BodyBean bodyBean = new SearchFileBeanByTop.BodyBean();
        bodyBean.setData(dataBean);
        bodyBean.setResult(resultBean);
        requestBean.setHead(headBean);
        requestBean.setBody(bodyBean);

        Gson gson = new Gson();
        String requestStr = gson.toJson(requestBean);
        LogUtil.d(TAG, "请求：" + requestStr);
        OkHttpUtils.postString()
                .url(SHARE_URL + "/script/qry")
                .content(requestStr)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (onSearchListener != null) {
                            onSearchListener.result(null);
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d(TAG, "请求返回：" + response);
                        try {
                            Gson gson = new Gson();
                            SearchFileBeanRes searchFileBeanRes = gson.fromJson(response, SearchFileBeanRes.class);
                            List<SearchFileBeanRes.BodyBean.DataBean.ScriptListBean> script_list = searchFileBeanRes.getBody().getData().getScript_list();
                            // As in the type search, size() throws on a missing list, so that case
                            // ends in the catch and a null result.
                            LogUtil.d(TAG, "查询结果条数：" + script_list.size());
                            if (onSearchListener != null) {
                                onSearchListener.result(script_list);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (onSearchListener != null) {
                                onSearchListener.result(null);
                            }
                        }
                    }
                });
    }

    /**
     * 根据软件包名搜索自动化
     *
     * @param softCode
     * @param pageNo
     * @param onSearchListener
     */
    public void searchFileByPackName(String softCode, int pageNo, final OnSearchListener onSearchListener) {
        // Lists public scripts for a package. Page size and ordering are not set here, so whatever
        // the bean leaves unset decides how many entries come back.
        SearchFileBean requestBean = new SearchFileBean();
        SearchFileBean.HeadBean headBean = new SearchFileBean.HeadBean();
        headBean.setCmd("4002");
        headBean.setSession_id("000000000");
        headBean.setTime_stamp(System.currentTimeMillis() + "");
        SearchFileBean.BodyBean.ResultBean resultBean = new SearchFileBean.BodyBean.ResultBean();
        resultBean.setErrcode("-1");
        resultBean.setErrmsg("");
        SearchFileBean.BodyBean.DataBean dataBean = new SearchFileBean.BodyBean.DataBean();
        dataBean.setSoft_code(softCode);
        dataBean.setPage_no(pageNo);
        dataBean.setEnabled_down(1);
        dataBean.setChecked_flag(1);
        // Unlike the top and type searches, no page_count or down_num is filled in before the body
        // is assembled.
        SearchFileBean.BodyBean bodyBean = new SearchFileBean.BodyBean();
        bodyBean.setData(dataBean);
        bodyBean.setResult(resultBean);
        requestBean.setHead(headBean);
        requestBean.setBody(bodyBean);

        Gson gson = new Gson();
        String requestStr = gson.toJson(requestBean);
        OkHttpUtils.postString()
                .url(SHARE_URL + "/script/qry")
                .content(requestStr)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (onSearchListener != null) {
                            onSearchListener.result(null);
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d(TAG, "查询：" + response);
                        try {
                            Gson gson = new Gson();
                            SearchFileBeanRes searchFileBeanRes = gson.fromJson(response, SearchFileBeanRes.class);
                            // A missing body, data part or list leads to a null result through the
                            // catch, the same contract as the other searches.
                            List<SearchFileBeanRes.BodyBean.DataBean.ScriptListBean> script_list = searchFileBeanRes.getBody().getData().getScript_list();
                            if (onSearchListener != null) {
                                onSearchListener.result(script_list);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (onSearchListener != null) {
                                onSearchListener.result(null);
                            }
                        }
                    }
                });
    }

    /**
     * Sends a manager request with action "del" for the given script ids. The ids go as one string
     * in script_id_list, so the caller must already have joined several ids in whatever form the
     * server expects.
     */
    public void delFile(String scriptIdList, final OnBasicListener onBasicListener) {
        AdminFileBean requestBean = new AdminFileBean();
        AdminFileBean.HeadBean headBean = new AdminFileBean.HeadBean();
        headBean.setCmd("4003");
        headBean.setSession_id("000000000");
        headBean.setTime_stamp(System.currentTimeMillis() + "");
        AdminFileBean.BodyBean.ResultBean resultBean = new AdminFileBean.BodyBean.ResultBean();
        resultBean.setErrcode("-1");
        resultBean.setErrmsg("");
        AdminFileBean.BodyBean.DataBean dataBean = new AdminFileBean.BodyBean.DataBean();
        // The same manager path and command "4003" serve both deleting and checkFile; only this
        // action code tells them apart.
        dataBean.setAction_code("del");
        dataBean.setScript_id_list(scriptIdList);
        AdminFileBean.BodyBean bodyBean = new AdminFileBean.BodyBean();
        bodyBean.setData(dataBean);
        bodyBean.setResult(resultBean);
        requestBean.setHead(headBean);
        requestBean.setBody(bodyBean);

        Gson gson = new Gson();
        String requestStr = gson.toJson(requestBean);
        OkHttpUtils.postString()
                .url(SHARE_URL + "/script/manager")
                .content(requestStr)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (onBasicListener != null) {
                            onBasicListener.result(false, "");
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response) {
                        // Any HTTP response counts as success; the reply body is not parsed, so an
                        // error reported inside the JSON still gives true.
                        if (onBasicListener != null) {
                            onBasicListener.result(true, "");
                        }
                    }
                });
    }

    /**
     * 下载文件
     *
     * @param accountId
     * @param script_id
     * @param onDownListener
     */
    public void downFile(String accountId, String script_id, final OnDownListener onDownListener) {
        // Downloading is two requests in order: noteFile records the download first, and only when
        // that request gets any response is the script itself fetched. A failed record call means
        // the script is never requested.
        noteFile(accountId, script_id, new OnBasicListener() {
            @Override
            public void result(boolean b, String errMsg) {
                // b is noteFile's outcome, which is true for any HTTP response and false only on a
                // network error.
                if (b) {
                    DownloadFileBean requestBean = new DownloadFileBean();
                    DownloadFileBean.HeadBean headBean = new DownloadFileBean.HeadBean();
                    // Fetch uses command "4005" on /script/getscript and needs only the script id;
                    // the account id was used only by the record call.
                    headBean.setCmd("4005");
                    headBean.setSession_id("000000000");
                    headBean.setTime_stamp(System.currentTimeMillis() + "");
                    DownloadFileBean.BodyBean.ResultBean resultBean = new DownloadFileBean.BodyBean.ResultBean();
                    resultBean.setErrcode("-1");
                    resultBean.setErrmsg("");
                    DownloadFileBean.BodyBean.DataBean dataBean = new DownloadFileBean.BodyBean.DataBean();
                    dataBean.setScript_id(script_id);
                    DownloadFileBean.BodyBean bodyBean = new DownloadFileBean.BodyBean();
                    bodyBean.setData(dataBean);
                    bodyBean.setResult(resultBean);
                    requestBean.setHead(headBean);
                    requestBean.setBody(bodyBean);
                    Gson gson = new Gson();
                    String requestStr = gson.toJson(requestBean);
                    OkHttpUtils.postString()
                            .url(SHARE_URL + "/script/getscript")
                            .content(requestStr)
                            .mediaType(MediaType.parse("application/json; charset=utf-8"))
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    if (onDownListener != null) {
                                        onDownListener.result(null);
                                    }
                                    e.printStackTrace();
                                }

                                @Override
                                public void onResponse(String response) {
                                    LogUtil.d(TAG, "下载：" + response);
                                    try {
                                        Gson gson = new Gson();
                                        DownloadFileBeanRes downloadFileBeanRes = gson.fromJson(response, DownloadFileBeanRes.class);
                                        // The listener receives the server's script list for this
                                        // id; a reply missing body, data or list ends in the catch
                                        // and gives null, as does a network error.
                                        List<DownloadFileBeanRes.BodyBean.DataBean.ScriptListBean> script_list = downloadFileBeanRes.getBody().getData().getScript_list();
                                        if (onDownListener != null) {
                                            onDownListener.result(script_list);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        if (onDownListener != null) {
                                            onDownListener.result(null);
                                        }
                                    }
                                }
                            });
                } else {
                    // Record call failed, so the caller gets the same null as for a failed fetch
                    // and cannot tell the two steps apart.
                    if (onDownListener != null) {
                        onDownListener.result(null);
                    }
                }
            }
        });
    }

    /**
     * 下载文件后调用此接口，表示已下载
     *
     * @param accountId
     * @param script_id
     * @param onBasicListener
     */
    public void noteFile(String accountId, String script_id, final OnBasicListener onBasicListener) {
        // Records that an account fetched a script, with command "4004" on /script/recordscript.
        // downFile calls it before fetching, so callers of downFile need not call it themselves.
        NoteFileBean requestBean = new NoteFileBean();
        NoteFileBean.HeadBean headBean = new NoteFileBean.HeadBean();
        headBean.setCmd("4004");
        headBean.setSession_id("000000000");
        headBean.setTime_stamp(System.currentTimeMillis() + "");
        NoteFileBean.BodyBean.ResultBean resultBean = new NoteFileBean.BodyBean.ResultBean();
        resultBean.setErrcode("-1");
        resultBean.setErrmsg("");
        NoteFileBean.BodyBean.DataBean dataBean = new NoteFileBean.BodyBean.DataBean();
        dataBean.setAccount_id(accountId);
        dataBean.setScript_id(script_id);
        NoteFileBean.BodyBean bodyBean = new NoteFileBean.BodyBean();
        bodyBean.setData(dataBean);
        bodyBean.setResult(resultBean);
        requestBean.setHead(headBean);
        requestBean.setBody(bodyBean);
        Gson gson = new Gson();
        String requestStr = gson.toJson(requestBean);
        OkHttpUtils.postString()
                .url(SHARE_URL + "/script/recordscript")
                .content(requestStr)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (onBasicListener != null) {
                            onBasicListener.result(false, "");
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response) {
                        // As with delFile, any response is reported as true without looking at the
                        // body.
                        if (onBasicListener != null) {
                            onBasicListener.result(true, "");
                        }
                    }
                });
    }

    /**
     * Builds a masked display name: the substring "lfreeclick" is removed wherever it occurs, then
     * only the last four characters are kept behind "***". A null name throws at once.
     */
    public String getUserName(String name) {
        // Example: "lfreeclick12345678" becomes "12345678", which is longer than four, so the
        // result is "***5678".
        name = name.replace("lfreeclick", "");
        // Names of four characters or fewer are kept whole: "1234" gives "***1234" and "" gives
        // "***".
        if (name.length() > 4) {
            name = "***" + name.substring(name.length() - 4, name.length());
        } else {
            name = "***" + name;
        }
        return name;
    }

    /**
     * Decides whether the account may upload another script by counting its existing uploads
     * through searchSelfFile. The listener must be non-null, because it is called without a check.
     */
    public void checkMyNum(String userID, final OnBasicListener onBasicListener) {
        searchSelfFile(userID, new OnSearchListener() {
            @Override
            public void result(List<SearchFileBeanRes.BodyBean.DataBean.ScriptListBean> script_list) {
                // A failed search is treated as zero uploads, so a network error lets the upload
                // go ahead instead of blocking it.
                if (script_list == null) script_list = new ArrayList<>();
                LogUtil.d(TAG, "script_list.size():" + script_list.size());
                // The limit is ten: nine existing uploads pass, ten or more give false with a
                // message for display.
                if (script_list.size() >= 10) {
                    onBasicListener.result(false, "自动化已超出数量");
                } else {
                    onBasicListener.result(true, "");
                }
            }
        });
    }

    /**
     * Shares one local automation end to end: reads its script file, gathers device and app
     * details, checks the upload count, then uploads and shows a toast for the outcome. Nothing is
     * returned; all feedback is shown to the user.
     */
    public void shareAutoID(final AutoBean autoBean, final String detailValue) {
        try {
            // The file is expected at FreeClick/<autoID>.clc under external storage, for example
            // FreeClick/42.clc for an automation whose id is "42".
            File file = new File(Environment.getExternalStorageDirectory() + "/FreeClick", autoBean.getAutoID() + ".clc");
            // The whole file is base64 encoded into one string that travels inside the JSON body,
            // so request size grows with the file at roughly four bytes per three.
            final String fileContent = FileUtils.fileToBase64String(file.getAbsolutePath());
            // IMEI acts as the account id both for the upload and for the count check below, the
            // same value searchByAutoID searches with.
            final String userID = PhoneUtil.getIMEI(MyApp.getContext());
            final String fileSize = FileUtils.getFileSize(file);
            // actionNum is the number of entries in the automation's action list; a null list
            // throws here and ends in the catch.
            final int actionNum = autoBean.getAction_list().size();
            final String packName = MyApp.getContext().getPackageName();
            final String version = PhoneUtil.getAPPVersion();
            // The try block covers only this synchronous preparation; failures inside the later
            // asynchronous callbacks are not caught here.
            ShareSDK.getInstance().checkMyNum(PhoneUtil.getIMEI(MyApp.getContext()), new OnBasicListener() {
                @Override
                public void result(boolean b, String errMsg) {
                    if (b) {
                        // Fixed values for this upload: type code "1", the local autoID as
                        // script_type_id, empty image, password, scene and screen size, downloads
                        // enabled and zero points required. Passing the autoID as type id is what
                        // lets searchByAutoID find the upload later.
                        ShareSDK.getInstance().upLoadFile("1", autoBean.getAutoID(), autoBean.getAutoName(), userID, ""
                                , detailValue, fileContent, fileSize, ""
                                , actionNum, "", ""
                                , packName, version, true, 0, new OnBasicListener() {
                                    @Override
                                    public void result(boolean b, String errMsg) {
                                        if (b) {
                                            // Success here means both the add call and the
                                            // follow-up checkFile call responded, because
                                            // upLoadFile only reports true once checkFile does.
                                            ClickUtils.onlyVibrate(MyApp.getContext());
                                            ToastUtil.success("上传成功！");
                                        } else {
                                            ToastUtil.err("上传失败！");
                                        }
                                    }
                                });
                    } else {
                        // Shown when checkMyNum reports the limit of ten reached; the click
                        // listener is empty, so either button only closes the dialog.
                        LayoutDialogUtil.showSureDialog(MyApp.getContext(), "超出50个自动化", "为保障质量上传的质量;\n每个ID最多只能上传20个自动化;\n如需继续上传，请联系开发者，谢谢~", true, false, "返回", "确定", new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean backAction) {
                            }
                        }, true);
                    }
                }
            });
        } catch (Exception e) {
            // Covers a missing or unreadable file and any other error before the requests start;
            // no request is sent in that case.
            e.printStackTrace();
            ToastUtil.err("读取数据错误！");
        }
    }

    /**
     * Sends the manager request with action "checked" for the given ids. upLoadFile calls it with
     * the single id returned by the add call, and its outcome becomes the upload's outcome.
     */
    public void checkFile(String scriptIdList, final OnBasicListener onBasicListener) {
        AdminFileBean requestBean = new AdminFileBean();
        AdminFileBean.HeadBean headBean = new AdminFileBean.HeadBean();
        headBean.setCmd("4003");
        headBean.setSession_id("000000000");
        headBean.setTime_stamp(System.currentTimeMillis() + "");
        AdminFileBean.BodyBean.ResultBean resultBean = new AdminFileBean.BodyBean.ResultBean();
        resultBean.setErrcode("-1");
        resultBean.setErrmsg("");
        AdminFileBean.BodyBean.DataBean dataBean = new AdminFileBean.BodyBean.DataBean();
        // Same request shape as delFile; only the action code differs.
        dataBean.setAction_code("checked");
        dataBean.setScript_id_list(scriptIdList);
        AdminFileBean.BodyBean bodyBean = new AdminFileBean.BodyBean();
        bodyBean.setData(dataBean);
        bodyBean.setResult(resultBean);
        requestBean.setHead(headBean);
        requestBean.setBody(bodyBean);

        Gson gson = new Gson();
        String requestStr = gson.toJson(requestBean);
        OkHttpUtils.postString()
                .url(SHARE_URL + "/script/manager")
                .content(requestStr)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (onBasicListener != null) {
                            onBasicListener.result(false, "");
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response) {
                        // Reports true for any response without reading the body, so upLoadFile's
                        // true means the server answered both calls, not that it accepted them.
                        if (onBasicListener != null) {
                            onBasicListener.result(true, "");
                        }
                    }
                });
    }
}

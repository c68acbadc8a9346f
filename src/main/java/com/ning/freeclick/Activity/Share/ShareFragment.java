/*
 * Lists shared automation scripts fetched from a remote service, caches them in a local table, and
 * lets the user filter, search and download them. onCreateView binds the views and installs
 * pull-to-refresh, then either shows the cached rows of mShareType or fetches the first page;
 * later pages come from the more button. Each remote reply is turned into ShareBean rows, written
 * through ShareBeanSqlUtil and read back before showListView installs a fresh DataAdapter. Typing
 * filters the cached rows locally, while the search button asks the server instead. A download
 * confirmation, plus an ad for scripts AutoUtils.isSelfData rejects, leads to DownMethod, which
 * unpacks the script into the FreeClick folder and stores it as an AutoBean.
 */
package com.ning.freeclick.Activity.Share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yideng.loaddialoglibrary.LmiotDialog;
import com.google.gson.Gson;
import com.lmiot.tiblebarlibrary.LmiotTitleBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ning.freeclick.AD.SDK.ADSDK;
import com.ning.freeclick.Activity.Share.Bean.DownloadFileBeanRes;
import com.ning.freeclick.Activity.Share.Bean.SearchFileBeanRes;
import com.ning.freeclick.Activity.Share.inteface.OnDownListener;
import com.ning.freeclick.Activity.Share.inteface.OnSearchListener;
import com.ning.freeclick.App.MyApp;
import com.ning.freeclick.Bean.SQL.AutoBean;
import com.ning.freeclick.Bean.SQL.AutoBeanSqlUtil;
import com.ning.freeclick.R;
import com.ning.freeclick.Util.AutoUtils;
import com.ning.freeclick.Util.DataUtil;
import com.ning.freeclick.Util.FileUtils;
import com.ning.freeclick.Util.LayoutDialogUtil;
import com.ning.freeclick.Util.PhoneUtil;
import com.ning.freeclick.Util.ToastUtil;
import com.ning.freeclick.Util.ZipUtilOld;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xiaoyi.intentsdklibrary.Bean.ShareBean;
import com.xiaoyi.intentsdklibrary.Bean.ShareBeanSqlUtil;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareFragment extends Fragment {
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.id_more)
    TextView mIdMore;
    @Bind(R.id.id_netscrollview)
    NestedScrollView mIdNetscrollview;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @Bind(R.id.id_lmiot_title_bar)
    LmiotTitleBar mIdLmiotTitleBar;
    @Bind(R.id.id_my)
    TextView mIdMy;
    @Bind(R.id.id_konw)
    TextView mIdKonw;
    @Bind(R.id.id_search_edit)
    EditText mIdSearchEdit;
    @Bind(R.id.id_clear)
    ImageView mIdClear;
    @Bind(R.id.id_start_search)
    TextView mIdStartSearch;
    private static final String TAG = "ShareFragment";

    private DataAdapter mDataAdapter;
    /**
     * Last list handed to showListView; the current adapter holds this same list object.
     */
    private List<ShareBean> mAllshareBeanList;
    /**
     * Category sent to the server and used as the cache key. "top" also hides the more button and
     * reads rows back through searchTop. "10" switches getAllShareData to a local name search.
     */
    private String mShareType = "top";
    Activity mActivity;
    /**
     * Page last requested from the server. Page 1 comes from getAllShareData, and each tap on more
     * increments this before asking, so the first tap asks for page 2. A refresh fetches page 1
     * again without resetting this counter.
     */
    private int mPagerNUm = 1;
    private LinearLayoutManager mLayoutManager;
    private Context mContext;
    private View mView;
    /**
     * Detail dialog of the last tapped row, kept so that a new tap can dismiss the old one first.
     */
    private Dialog mDialog;
    /**
     * Current filter text, set by the text watcher and by DataAdapter.setData and read while
     * binding rows to highlight matches; null or empty means no highlight.
     */
    private String mSearchName;


    /**
     * No-argument form used when the system re-creates the fragment. mContext then stays null
     * until onCreateView falls back to the attached activity.
     */
    @SuppressLint("ValidFragment")
    public ShareFragment() {
        super();
    }

    /**
     * Lets the caller supply the Context used for inflating views, starting activities and showing
     * dialogs.
     */
    @SuppressLint("ValidFragment")
    public ShareFragment(Context context) {
        mContext = context;
        mPagerNUm = 1;
    }

    /**
     * Keeps the activity so that getMyActivity can supply a context to a fragment built without
     * one.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    public Activity getMyActivity() {
        return mActivity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view left from an earlier onCreateView is detached from its old parent and dropped. A
        // fresh layout is always inflated, so the bindings and listeners below are made anew each
        // time.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
            mView = null;
        }
        if (mContext == null) {
            mContext = getMyActivity();
        }
        mView = View.inflate(mContext, R.layout.fragment_share, null);
        ButterKnife.bind(this, mView);
        // Must run after bind, since it uses mRefreshLayout. It must also run before the cache
        // read below, since it calls delAll on the share table first.
        setRresh();
        mIdLmiotTitleBar.setOnItemClickListener(new LmiotTitleBar.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
            }

            @Override
            public void onTitleClick(View view) {
            }

            @Override
            public void onMenuClick(View view) {
            }
        });
        // The divider is colored transparent, so rows are separated by a gap rather than a visible
        // line.
        DefaultItemDecoration defaultDecoration = new DefaultItemDecoration(getResources().getColor(R.color.transparent), -1, 20, 99);
        mRecyclerView.addItemDecoration(defaultDecoration);


        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setFocusable(false);
        // An empty cache for the category triggers a remote fetch. Otherwise the cached rows are
        // shown at once, and ten or more rows count as a full page, so the more button appears.
        // Example: 12 cached rows show it, 7 hide it.
        List<ShareBean> tempList = ShareBeanSqlUtil.getInstance().searchByType(mShareType);
        if (tempList.size() == 0) {
            getAllShareData();
        } else {
            if (tempList.size() >= 10) {
                mIdMore.setVisibility(View.VISIBLE);
            } else {
                mIdMore.setVisibility(View.GONE);
            }
            showListView(tempList);
        }
        setEdit();
        setMore();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the box fires the text watcher with empty text. That reloads every cached row
        // of mShareType and drops any highlight.
        mIdSearchEdit.setText("");
    }

    private void setEdit() {
        mIdSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering is local: it re-reads the cached rows for mShareType and keeps those
                // whose name contains the typed text, case-sensitively. Example: typing "tap"
                // keeps "auto tap" but not "Tap test".
                mSearchName = s.toString();
                if (TextUtils.isEmpty(mSearchName)) {
                    mIdClear.setVisibility(View.GONE);
                    if (mDataAdapter != null) {
                        // Passing null as the name also resets mSearchName through setData, so
                        // rows bind without highlight.
                        mDataAdapter.setData(ShareBeanSqlUtil.getInstance().searchByType(mShareType), null);
                    }
                } else {
                    mIdClear.setVisibility(View.VISIBLE);
                    List<ShareBean> search_datas = new ArrayList<>();
                    List<ShareBean> beanList = ShareBeanSqlUtil.getInstance().searchByType(mShareType);
                    // With no cached rows the adapter keeps whatever it showed before.
                    if (beanList == null || beanList.size() <= 0) {
                        return;
                    }
                    for (ShareBean bean : beanList) {
                        if (bean.getScript_name().contains(mSearchName)) {
                            search_datas.add(bean);
                        }
                    }
                    if (mDataAdapter != null) {
                        mDataAdapter.setData(search_datas, mSearchName);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setMore() {
        mIdMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A loading dialog covers the request. The reply hides it before anything else, so
                // it closes even when the view is already gone.
                LmiotDialog.show(mContext);
                mPagerNUm++;
                mIdMore.setVisibility(View.GONE);//先隐藏
                ShareSDK.getInstance().searchFileByType(MyApp.getContext().getPackageName(), mShareType, mPagerNUm, new OnSearchListener() {
                    @Override
                    public void result(List<SearchFileBeanRes.BodyBean.DataBean.ScriptListBean> strings) {
                        LmiotDialog.hidden();
                        // A reply that arrives after onDestroyView finds the bound fields nulled
                        // by unbind and stops here.
                        if (mIdMore == null) {
                            return;
                        }
                        if (strings == null) {
                            strings = new ArrayList<>();
                        }
                        // A page of ten or more is taken to mean more pages may follow. A shorter
                        // page leaves the button hidden, which ends paging.
                        if (strings.size() >= 10) {
                            mIdMore.setVisibility(View.VISIBLE);
                        } else {
                            mIdMore.setVisibility(View.GONE);
                        }
                        List<ShareBean> tempList = new ArrayList<>();
                        for (SearchFileBeanRes.BodyBean.DataBean.ScriptListBean bean : strings) {
                            // Maps the server record into a ShareBean. The first argument is null
                            // and the ninth is an empty string, as in the other two conversions in
                            // this class.
                            ShareBean shareBean = new ShareBean(null
                                    , bean.getScript_id()
                                    , bean.getScript_type_code()
                                    , bean.getAccount_id()
                                    , bean.getScript_name()
                                    , bean.getScript_type_id()
                                    , bean.getScript_img()
                                    , bean.getScript_note()
                                    , ""
                                    , bean.getScript_size()
                                    , bean.getScript_pwd()
                                    , bean.getScript_action_sum()
                                    , bean.getUser_scene()
                                    , bean.getPhone_size()
                                    , bean.getSoft_code()
                                    , bean.getSoft_version_code()
                                    , bean.isEnabled_down()
                                    , bean.getNeed_acc_point()
                                    , bean.getDown_sum()
                                    , bean.isChecked_flag()
                                    , bean.getDate()
                                    , bean.getGrade_num());

                            tempList.add(shareBean);
                        }
                        // The new page is stored first and then the whole category is re-read. The
                        // list therefore shows the earlier pages plus this one, in the order the
                        // cache returns them.
                        ShareBeanSqlUtil.getInstance().addList(tempList);
                        showListView(ShareBeanSqlUtil.getInstance().searchByType(mShareType));
                    }
                });
            }
        });
    }

    //设置刷新
    private void setRresh() {
        // Runs on every onCreateView, so the cache check that follows in onCreateView sees the
        // table after this delAll call.
        ShareBeanSqlUtil.getInstance().delAll();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh indicator closes after a fixed 2000 ms delay, not when the reply
                // arrives.
                refreshlayout.finishRefresh(2000);
                getAllShareData();
            }
        });

    }


    private void getAllShareData() {
        // Category "10" never contacts the server. It searches the cache by
        // DataUtil.mSearchShareName and does nothing when that name is empty.
        if (mShareType.equals("10")) {
            if (!TextUtils.isEmpty(DataUtil.mSearchShareName)) {
                showListView(ShareBeanSqlUtil.getInstance().searchByName(DataUtil.mSearchShareName));
            }
        } else {
            ShareSDK.getInstance().searchFileByType(MyApp.getContext().getPackageName(), mShareType, 1, new OnSearchListener() {
                @Override
                public void result(List<SearchFileBeanRes.BodyBean.DataBean.ScriptListBean> strings) {
                    // Guards against a reply that arrives after the view has been unbound.
                    if (mIdMore == null) {
                        return;
                    }
                    if (!mShareType.equals("10")) {
                        // Old rows of the category are removed before the new page is added, so a
                        // refresh replaces the list rather than appending to it.
                        ShareBeanSqlUtil.getInstance().delByType(mShareType);
                    }
                    if (strings == null) {
                        strings = new ArrayList<>();
                    }
                    // The top list is never paged, so the more button stays hidden whatever the
                    // size of the reply.
                    if (mShareType.equals("top")) {
                        mIdMore.setVisibility(View.GONE);
                    } else {
                        if (strings.size() >= 10) {
                            mIdMore.setVisibility(View.VISIBLE);
                        } else {
                            mIdMore.setVisibility(View.GONE);
                        }
                    }
                    List<ShareBean> tempList = new ArrayList<>();
                    for (SearchFileBeanRes.BodyBean.DataBean.ScriptListBean bean : strings) {
                        ShareBean shareBean = new ShareBean(null
                                , bean.getScript_id()
                                , bean.getScript_type_code()
                                , bean.getAccount_id()
                                , bean.getScript_name()
                                , bean.getScript_type_id()
                                , bean.getScript_img()
                                , bean.getScript_note()
                                , ""
                                , bean.getScript_size()
                                , bean.getScript_pwd()
                                , bean.getScript_action_sum()
                                , bean.getUser_scene()
                                , bean.getPhone_size()
                                , bean.getSoft_code()
                                , bean.getSoft_version_code()
                                , bean.isEnabled_down()
                                , bean.getNeed_acc_point()
                                , bean.getDown_sum()
                                , bean.isChecked_flag()
                                , bean.getDate()
                                , bean.getGrade_num());

                        tempList.add(shareBean);
                    }
                    ShareBeanSqlUtil.getInstance().addList(tempList);
                    // Top rows are read back with searchTop rather than by category.
                    if (mShareType.equals("top")) {
                        showListView(ShareBeanSqlUtil.getInstance().searchTop());
                    } else {
                        showListView(ShareBeanSqlUtil.getInstance().searchByType(mShareType));
                    }
                }
            });
        }
    }

    /**
     * Installs a new DataAdapter each time rather than updating the old one. The text watcher's
     * setData calls then reach whichever adapter is current. Nested scrolling is turned off so
     * that the enclosing NestedScrollView handles the scrolling.
     */
    private void showListView(List<ShareBean> mAllshareBeanList) {
        this.mAllshareBeanList = mAllshareBeanList;
        mDataAdapter = new DataAdapter(this.mAllshareBeanList);
        mRecyclerView.setAdapter(mDataAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Builds one row per ShareBean. It reads mSearchName and mContext from the fragment and routes
     * row taps to the fragment's dialog and download methods.
     */
    public class DataAdapter extends RecyclerView.Adapter {
        private List<ShareBean> mList;

        public DataAdapter(List<ShareBean> list) {
            mList = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(View.inflate(mContext, R.layout.item_share, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            ShareBean bean = mList.get(position);
            String script_name = bean.getScript_name();
            // With no filter the plain name is shown. Otherwise each literal occurrence of the
            // filter is wrapped in a red font tag and rendered as HTML. Example: the name "auto
            // tap tap" with filter "tap" becomes "auto <font color='#FF0000'>tap</font> <font
            // color='#FF0000'>tap</font>".
            if (TextUtils.isEmpty(mSearchName)) {
                myViewHolder.name.setText(script_name);
            } else {
                String keyWord = mSearchName;
                String replace = script_name.replace(keyWord, "<font color='#FF0000'>" + keyWord + "</font>");
                myViewHolder.name.setText(Html.fromHtml(replace));
            }
            myViewHolder.actionNum.setText("动作：" + bean.getScript_action_sum());
            myViewHolder.fileSize.setText("大小：" + bean.getScript_size());
            // A script whose account id equals this device's IMEI shows the author text with 我 in
            // red. Any other author's name is looked up through ShareSDK.
            if (bean.getAccount_id().equals(PhoneUtil.getIMEI(MyApp.getContext()))) {
                String script_userName = "作者：" + "我";
                String replace = script_userName.replace("我", "<font color='#FF0000'>" + "我" + "</font>");
                myViewHolder.userName.setText(Html.fromHtml(replace));
            } else {
                String userName = ShareSDK.getInstance().getUserName(bean.getAccount_id());
                myViewHolder.userName.setText("作者：" + userName);
            }

            // Every 'T' in the stored date string becomes a space, not just a separator.
            myViewHolder.updateTime.setText("更新：" + bean.getDate().replace("T", " "));
            myViewHolder.detail.setText("简介：" + bean.getScript_note());
            myViewHolder.downText.setText(bean.getDown_sum() + "下载");
            // Scripts that AutoUtils.isSelfData accepts get an overwrite warning and then download
            // directly. All others go through downShare, which adds the ad step.
            myViewHolder.downBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AutoUtils.isSelfData(bean)) {
                        LayoutDialogUtil.showSureDialog(mContext, "温馨提示", "云端自动化会覆盖本地自动化，您是否确定下载？"
                                , true, false, "取消", "确定下载", new LayoutDialogUtil.OnResultClickListener() {
                                    @Override
                                    public void result(boolean isOk) {
                                        if (isOk) {
                                            DownMethod(bean);
                                        }
                                    }
                                }, false);
                    } else {
                        downShare(bean);
                    }
                }
            });
            // Tapping elsewhere on the row opens the detail dialog instead.
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDataDialog(bean);
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return mList == null ? 0 : mList.size();
        }

        /**
         * Swaps the list and filter text in place and redraws every row. The text watcher uses
         * this, while the other paths replace the adapter through showListView.
         */
        public void setData(List<ShareBean> list, String name) {
            mList = list;
            mSearchName = name;
            notifyDataSetChanged();
        }

        private class MyViewHolder extends RecyclerView.ViewHolder {


            TextView name;
            TextView actionNum;
            TextView fileSize;
            TextView userName;
            TextView updateTime;
            TextView detail;
            TextView downBt;
            TextView downText;

            public MyViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.id_name);
                actionNum = itemView.findViewById(R.id.id_acton_sum);
                fileSize = itemView.findViewById(R.id.id_file_size);
                userName = itemView.findViewById(R.id.id_user);
                updateTime = itemView.findViewById(R.id.id_time);
                detail = itemView.findViewById(R.id.id_detail);
                downBt = itemView.findViewById(R.id.id_down);
                downText = itemView.findViewById(R.id.id_down_num);
            }
        }


        /**
         * All rows share one layout, so every position reports the same view type.
         */
        @Override
        public int getItemViewType(int position) {
            return 0;
        }


    }


    /**
     * One handler serves the four clickable views: the binder routes all of them here and the view
     * id selects the action.
     */
    @OnClick({R.id.id_my, R.id.id_konw, R.id.id_clear, R.id.id_start_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_my:
                mContext.startActivity(new Intent(mContext, ShareSelfActivity.class));
                break;
            case R.id.id_konw:
                mContext.startActivity(new Intent(mContext, ShareKnowActivity.class));
                break;
            // Clearing the text already reloads the list through the watcher; showListView then
            // also replaces the adapter with the full cached category.
            case R.id.id_clear:
                mIdSearchEdit.setText("");
                showListView(ShareBeanSqlUtil.getInstance().searchByType(mShareType));
                break;
            case R.id.id_start_search:
                // Surrounding spaces are trimmed, so a box holding only spaces is refused with a
                // warning.
                String content = mIdSearchEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.warning("内容不能为空");
                    return;
                }
                startSearch(content);
                break;
        }
    }

    /**
     * Asks the server for scripts matching the name and shows them directly, without writing them
     * to the cache; the more button keeps its state. A null or empty reply only shows a not-found
     * warning and leaves the list unchanged.
     */
    private void startSearch(String content) {
        ShareSDK.getInstance().searchFileByName(MyApp.getContext().getPackageName(), content, new OnSearchListener() {
            @Override
            public void result(List<SearchFileBeanRes.BodyBean.DataBean.ScriptListBean> strings) {
                if (strings == null) {
                    ToastUtil.warning("找不到相关结果！");
                } else {
                    if (strings.size() == 0) {
                        ToastUtil.warning("找不到相关结果！");
                    } else {
                        List<ShareBean> tempList = new ArrayList<>();
                        for (SearchFileBeanRes.BodyBean.DataBean.ScriptListBean bean : strings) {
                            ShareBean shareBean = new ShareBean(null
                                    , bean.getScript_id()
                                    , bean.getScript_type_code()
                                    , bean.getAccount_id()
                                    , bean.getScript_name()
                                    , bean.getScript_type_id()
                                    , bean.getScript_img()
                                    , bean.getScript_note()
                                    , ""
                                    , bean.getScript_size()
                                    , bean.getScript_pwd()
                                    , bean.getScript_action_sum()
                                    , bean.getUser_scene()
                                    , bean.getPhone_size()
                                    , bean.getSoft_code()
                                    , bean.getSoft_version_code()
                                    , bean.isEnabled_down()
                                    , bean.getNeed_acc_point()
                                    , bean.getDown_sum()
                                    , bean.isChecked_flag()
                                    , bean.getDate()
                                    , bean.getGrade_num());

                            tempList.add(shareBean);
                        }
                        showListView(tempList);
                    }
                }
            }
        });
    }

    /**
     * Asks for confirmation and then plays an ad. The download starts when the ad listener reports
     * back, whatever its result flag says.
     */
    private void downShare(ShareBean bean) {
        LayoutDialogUtil.showSureDialog(mContext,
                "温馨提示",
                "\n1.您确认要下载此脚本吗？" +
                        "\n2.下载前会有一段广告时间" +
                        "\n3.开通VIP可免看广告",
                true,
                false,
                "取消",
                "确定下载",
                new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isOk) {
                        if (isOk) {
                            ADSDK.getInstance().chosADShow(mContext, false, new ADSDK.OnADFinishListener() {
                                @Override
                                public void result(boolean isOk) {
                                    DownMethod(bean);
                                }
                            });

                        }
                    }
                }, false);
    }

    /**
     * Only one detail dialog is kept: an open one is dismissed before the next is built.
     */
    private void showDataDialog(ShareBean bean) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = LayoutDialogUtil.createSysDailog(mContext, R.layout.dialog_show_share);
        ImageView id_bg = mDialog.findViewById(R.id.cb_bg);
        ImageView id_img = mDialog.findViewById(R.id.id_img);
        RoundedImageView icon = mDialog.findViewById(R.id.auto_icon);
        TextView id_name = mDialog.findViewById(R.id.id_name);
        TextView id_user = mDialog.findViewById(R.id.id_user);
        TextView id_actionNum = mDialog.findViewById(R.id.id_action_num);
        TextView id_detail = mDialog.findViewById(R.id.id_detail);
        // tv_down holds the view with id tv_cancel, and tv_cancel holds the one with id tv_sure.
        // The tv_sure view starts the download path, while the tv_cancel view only closes the
        // dialog.
        TextView tv_down = mDialog.findViewById(R.id.tv_cancel);
        TextView tv_cancel = mDialog.findViewById(R.id.tv_sure);

        id_name.setText(bean.getScript_name());
        id_user.setText("分享者：" + ShareSDK.getInstance().getUserName(bean.getAccount_id()));
        id_detail.setText("自动化简介：" + bean.getScript_note());
        id_actionNum.setText("动作数量：" + bean.getScript_action_sum() + "个");
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes the same choice as the row's download button: an overwrite warning for
                // scripts isSelfData accepts, the ad flow for the rest.
                if (AutoUtils.isSelfData(bean)) {
                    LayoutDialogUtil.showSureDialog(mContext, "温馨提示", "云端自动化会覆盖本地自动化，您是否确定下载？"
                            , true, false, "取消", "确定下载", new LayoutDialogUtil.OnResultClickListener() {
                                @Override
                                public void result(boolean isOk) {
                                    if (isOk) {
                                        DownMethod(bean);
                                    }
                                }
                            }, false);
                } else {
                    downShare(bean);
                }
                // The detail dialog closes right away, while any confirmation opened above stays
                // up on its own.
                mDialog.dismiss();
            }
        });
        tv_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Downloads one script by id and writes its base64 content to <type id>.clc in the FreeClick
     * folder. It then unzips that file in place, parses <type id>.txt from the folder as JSON into
     * an AutoBean, and adds it to the local table. FileUtils.checkFolder runs first, before any
     * file is written into the folder.
     */
    private void DownMethod(ShareBean bean) {
        //检测文件夹
        FileUtils.checkFolder();
        // The request is keyed by this device's IMEI and the script id; only the first returned
        // entry is used.
        ShareSDK.getInstance().downFile(PhoneUtil.getIMEI(MyApp.getContext()), bean.getScript_id(), new OnDownListener() {
            @Override
            public void result(List<DownloadFileBeanRes.BodyBean.DataBean.ScriptListBean> datas) {
                try {
                    // A null or empty reply throws here; the outer catch logs it and shows an
                    // error.
                    DownloadFileBeanRes.BodyBean.DataBean.ScriptListBean downAutobj = datas.get(0);
                    String autoID = downAutobj.getScript_type_id();
                    //补全后缀
                    File file = new File(Environment.getExternalStorageDirectory() + "/FreeClick", autoID + ".clc");
                    if (!isInFolder(new File(Environment.getExternalStorageDirectory() + "/FreeClick"), file)) {
                        return;
                    }
                    //不存在 创建
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    // Writes the decoded content into the file, which was created empty just above
                    // if it was missing.
                    FileUtils.base64StringToFile(downAutobj.getScript_context(), file.getAbsolutePath());
                    //解压文件
                    File unZipFile = new File(Environment.getExternalStorageDirectory() + "/FreeClick");
                    // Unpacks into the FreeClick folder itself. The wanted .txt is therefore
                    // looked for among every file in that folder, not only this archive's entries.
                    ZipUtilOld.upZipFile(file, unZipFile.getAbsolutePath(), new ZipUtilOld.UnZipListener() {
                        @Override
                        public void result(boolean isOk) {
                            boolean saved = false;
                            try {
                                // A null listFiles result throws here and is caught below, leaving
                                // saved false.
                                for (File fileUnZipFile : unZipFile.listFiles()) {
                                    String fileName = fileUnZipFile.getName();
                                    if (fileName.equals(autoID + ".txt")) {
                                        String data = FileUtils.readFileToString(fileUnZipFile);
                                        //存到数据库
                                        if (!TextUtils.isEmpty(data)) {
                                            Gson mGson = new Gson();
                                            // Only a non-empty file sets saved; an empty one
                                            // leaves the outcome as failure.
                                            AutoBean mAutobean = mGson.fromJson(data, AutoBean.class);
                                            AutoBeanSqlUtil.getInstance().add(mAutobean);
                                            saved = true;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Runs in finally, so the user always hears back: success only when
                                // the unzip worked and the script was saved, an error otherwise.
                                if (isOk && saved) {
                                    ToastUtil.success("下载成功，请到脚本列表查看！");
                                } else {
                                    ToastUtil.err("下载失败！");
                                }
                            }
                        }
                    });


                } catch (Exception e) {
                    // Also covers file creation and decoding failures, which happen before the
                    // unzip starts.
                    e.printStackTrace();
                    ToastUtil.err("下载失败！");
                }
            }
        });
    }

    /**
     * Deletes <autoID>.txt from the FreeClick folder after the same containment check that
     * DownMethod uses. Any exception, including one from resolving paths, is printed and
     * swallowed.
     */
    private void delShareFile(String autoID) {
        try {
            File downFileDir = new File(Environment.getExternalStorageDirectory() + "/FreeClick", autoID + ".txt");
            if (!isInFolder(new File(Environment.getExternalStorageDirectory() + "/FreeClick"), downFileDir)) {
                return;
            }
            if (downFileDir.exists()) {
                downFileDir.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the file's canonical parent is exactly the folder's canonical path, so
     * symbolic links and .. segments are resolved before the comparison. A file in a subfolder
     * also fails: FreeClick/a/b.clc has parent FreeClick/a. An IOException from resolving either
     * path goes to the caller.
     */
    private static boolean isInFolder(File folder, File file) throws java.io.IOException {
        String folderPath = folder.getCanonicalPath();
        String parentPath = file.getCanonicalFile().getParent();
        return folderPath.equals(parentPath);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls every bound field, and the reply callbacks check for this through mIdMore.
        ButterKnife.unbind(this);
    }
}

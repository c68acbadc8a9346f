/*
 * Lists the scripts this device has shared to the cloud and lets the user download one into the
 * local automation store or delete it. On every resume and on pull-to-refresh, getSelfShare
 * queries ShareSDK with the device IMEI, converts the reply into ShareBean rows, saves them to the
 * local share table and rebuilds the list through showListView. Each row's buttons open a confirm
 * dialog and then call DownMethod or delMethod, and a successful delete runs the query again. A
 * download writes the returned content into a .clc file under the FreeClick folder on external
 * storage, unzips it there and imports the matching .txt as an AutoBean.
 */
package com.ning.freeclick.Activity.Share;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lmiot.tiblebarlibrary.LmiotTitleBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ning.freeclick.Activity.BaseActivity;
import com.ning.freeclick.Activity.Share.Bean.DownloadFileBeanRes;
import com.ning.freeclick.Activity.Share.Bean.SearchFileBeanRes;
import com.ning.freeclick.Activity.Share.inteface.OnDownListener;
import com.ning.freeclick.Activity.Share.inteface.OnSearchListener;
import com.ning.freeclick.App.MyApp;
import com.ning.freeclick.Bean.SQL.AutoBean;
import com.ning.freeclick.Bean.SQL.AutoBeanSqlUtil;
import com.ning.freeclick.R;
import com.ning.freeclick.Util.FileUtils;
import com.ning.freeclick.Util.LayoutDialogUtil;
import com.ning.freeclick.Util.PhoneUtil;
import com.ning.freeclick.Util.ToastUtil;
import com.ning.freeclick.Util.ZipUtilOld;
import com.ning.freeclick.inteface.OnBasicListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xiaoyi.intentsdklibrary.Bean.ShareBean;
import com.xiaoyi.intentsdklibrary.Bean.ShareBeanSqlUtil;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareSelfActivity extends BaseActivity {
    @Bind(R.id.id_lmiot_title_bar)
    LmiotTitleBar mIdLmiotTitleBar;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.id_empty)
    TextView mIdEmpty;
    @Bind(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    private Dialog mDialog;
    private String mSearchName;
    private File mFileFolder;
    private Intent mIntent;
    /**
     * Replaced by a new adapter on each showListView call rather than updated in place.
     */
    private DataAdapter mDataAdapter;
    private LinearLayoutManager mLayoutManager;
    private static Thread thread;//线程

    /**
     * Views are bound first, then the decoration and a vertical layout manager are attached, so
     * the list is ready before the adapter from onResume's query arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_self);
        ButterKnife.bind(this);
        setTitle();
        //为recyclerview添加空白样式
        DefaultItemDecoration decoration = new DefaultItemDecoration(getResources().getColor(R.color.transparent)
                , -1, 20, 99);
        // The decoration's colour is transparent, so rows are separated by gaps with no visible
        // divider line.
        mRecyclerView.addItemDecoration(decoration);
        //线性布局
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setFocusable(false);
        setRresh();
        setTitle();
    }

    /**
     * 设置刷新
     */
    private void setRresh() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh indicator closes after a fixed 2000 ms delay, whenever the query
                // replies; the list itself changes only when getSelfShare's callback runs.
                refreshlayout.finishRefresh(2000);
                getSelfShare();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getSelfShare();
    }

    //标题栏处理
    private void setTitle() {
        // Only the back button has an action, and it finishes the activity.
        mIdLmiotTitleBar.setOnItemClickListener(new LmiotTitleBar.onItemClickListener() {
            @Override
            public void onMenuClick(View view) {
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onBackClick(View view) {
                finish();
            }
        });
    }

    /**
     * 查询个人分享
     */
    private void getSelfShare() {
        // Sends the IMEI from PhoneUtil to ShareSDK; conversion, saving and display all happen
        // later in the OnSearchListener callback.
        ShareSDK.getInstance().searchSelfFile(PhoneUtil.getIMEI(MyApp.getContext()), new OnSearchListener() {
            @Override
            public void result(List<SearchFileBeanRes.BodyBean.DataBean.ScriptListBean> scriptList) {
                List<SearchFileBeanRes.BodyBean.DataBean.ScriptListBean> sList = scriptList;
                // A null reply is handled as an empty list, so the loop is skipped and
                // showListView shows the empty-state text.
                if (scriptList == null) {
                    sList = new ArrayList<>();
                }
                //转换成本地数据库类型
                List<ShareBean> shareBeans = new ArrayList<>();
                for (SearchFileBeanRes.BodyBean.DataBean.ScriptListBean bean : sList) {
                    // Arguments follow the ShareBean constructor's order: the first is null, the
                    // ninth is an empty string, and the rest copy the reply's fields, so a change
                    // to either bean's field order must be matched here.
                    shareBeans.add(new ShareBean(null, bean.getScript_id(), bean.getScript_type_code(),
                            bean.getAccount_id(), bean.getScript_name(), bean.getScript_type_id(),
                            bean.getScript_img(), bean.getScript_note(), "",
                            bean.getScript_size(), bean.getScript_pwd(), bean.getScript_action_sum(),
                            bean.getUser_scene(), bean.getPhone_size(), bean.getSoft_code(),
                            bean.getSoft_version_code(), bean.isEnabled_down(), bean.getNeed_acc_point(),
                            bean.getDown_sum(), bean.isChecked_flag(), bean.getDate(), bean.getGrade_num()));
                }
                //保存到数据库
                ShareBeanSqlUtil.getInstance().addList(shareBeans);
                //显示列表
                showListView(shareBeans);
            }
        });
    }

    /**
     * 显示列表数据
     */
    private void showListView(List<ShareBean> shareBeans) {
        // No rows shows the empty-state text; otherwise it is hidden so it doesn't cover the list.
        if (shareBeans.size() == 0) {
            mIdEmpty.setVisibility(View.VISIBLE);
        } else {
            mIdEmpty.setVisibility(View.GONE);
        }
        // Building a fresh adapter each time makes every query result fully replace the rows shown
        // before.
        mDataAdapter = new DataAdapter(shareBeans);
        mRecyclerView.setAdapter(mDataAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * 删除
     *
     * @param shareBean
     */
    private void delMethod(ShareBean shareBean) {
        // The local row is removed without waiting for the server; the list is queried again only
        // when the remote delete reports success, so after a failure the old rows stay on screen.
        ShareBeanSqlUtil.getInstance().delByScriptID(shareBean.getScript_id());
        ShareSDK.getInstance().delFile(shareBean.getScript_id(), new OnBasicListener() {
            @Override
            public void result(boolean success, String msg) {
                if (success) {
                    getSelfShare();
                }
            }
        });
    }

    /**
     * 下载
     *
     * @param shareBean
     */
    private void DownMethod(ShareBean shareBean) {
        // Requests the full script by IMEI and script id; the callback works only on the first
        // entry of the returned list.
        ShareSDK.getInstance().downFile(PhoneUtil.getIMEI(MyApp.getContext()), shareBean.getScript_id(), new OnDownListener() {
            @Override
            public void result(List<DownloadFileBeanRes.BodyBean.DataBean.ScriptListBean> scriptList) {
                try {
                    // If scriptList is null or empty this line throws, and the outer catch shows
                    // the failure toast.
                    DownloadFileBeanRes.BodyBean.DataBean.ScriptListBean script = scriptList.get(0);
                    // The script type id names both files, so an id of abc gives FreeClick/abc.clc
                    // and makes the import look for abc.txt.
                    final String autoID = script.getScript_type_id();
                    //转为.clc文件
                    File clc = new File(Environment.getExternalStorageDirectory() + "/FreeClick", autoID + ".clc");
                    // An existing .clc is kept and used as the target of the write below.
                    if (!clc.exists()) {
                        clc.createNewFile();
                    }
                    // The script content is written into the .clc through
                    // FileUtils.base64StringToFile, and that file is then opened as a zip archive.
                    FileUtils.base64StringToFile(script.getScript_context(), clc.getAbsolutePath());
                    //解压autoBean到本地
                    final File newFile = new File(Environment.getExternalStorageDirectory() + "/FreeClick");
                    // Extracts into the same FreeClick folder that holds the .clc, so the .txt
                    // lands beside it; the listener reports whether the unzip succeeded.
                    ZipUtilOld.upZipFile(clc, newFile.getAbsolutePath(), new ZipUtilOld.UnZipListener() {
                        @Override
                        public void result(boolean isSuccess) {
                            boolean saved = false;
                            try {
                                // Scans every file in the folder for the one named after the type
                                // id. If listFiles returns null, the exception is caught and saved
                                // stays false.
                                for (File f : newFile.listFiles()) {
                                    if (f.getName().equals(autoID + ".txt")) {
                                        String cont = FileUtils.readFileToString(f);
                                        // The .txt holds an AutoBean as JSON; Gson parses it and
                                        // the bean is added to the local automation table.
                                        AutoBean autoBean = new Gson().fromJson(cont, AutoBean.class);
                                        AutoBeanSqlUtil.getInstance().add(autoBean);
                                        saved = true;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // The finally block always shows exactly one toast. Success needs
                                // both a successful unzip and an imported .txt; a failed unzip, a
                                // missing entry or a parse error each give the failure message.
                                if (isSuccess && saved) {
                                    ToastUtil.success("下载成功，请到脚本列表查看！");
                                } else {
                                    ToastUtil.err("下载失败！");
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    // Covers errors raised before the unzip starts, such as creating or writing
                    // the .clc, with the same failure toast.
                    e.printStackTrace();
                    ToastUtil.err("下载失败！");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the four view fields that bind set in onCreate.
        ButterKnife.unbind(this);
    }

    /*初始化数据的adapter*/
    public class DataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Holds the list from showListView as given; getItemCount counts a null list as zero rows.
         */
        private List<ShareBean> mList;

        public DataAdapter(List<ShareBean> shareBeans) {
            this.mList = shareBeans;

        }

        @Override
        public int getItemViewType(int position) {
            // There is a single row type, so every position is inflated from item_share_self.
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(ShareSelfActivity.this, R.layout.item_share_self, null);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            final ShareBean shareBean = mList.get(position);
            String autoName = shareBean.getScript_name();
            myViewHolder.name.setText(autoName);
            // Every 'T' in the stored date becomes a space, so a value like dateTtime is displayed
            // as date time.
            myViewHolder.time.setText(shareBean.getDate().replace("T", " "));
            myViewHolder.detail.setText("简介：" + shareBean.getScript_note());
            // Download asks for confirmation first, warning that the cloud copy overwrites the
            // local automation; only the confirm button reaches DownMethod.
            myViewHolder.down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutDialogUtil.showSureDialog(ShareSelfActivity.this, "温馨提示", "云端自动化会覆盖本地自动化，" +
                            "您是否确定下载？", true, false, "取消", "确定下载", new LayoutDialogUtil.OnResultClickListener() {
                        @Override
                        public void result(boolean sure) {
                            if (sure) {
                                DownMethod(shareBean);
                            }
                        }
                    }, false);
                }
            });
            // The delete prompt names the script, and delMethod runs only when the user confirms.
            myViewHolder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String msg = "您是否要删除名称为："+ shareBean.getScript_name()+"的自动化？";
                    LayoutDialogUtil.showSureDialog(ShareSelfActivity.this, "温馨提示", msg, true,
                            true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                        @Override
                        public void result(boolean sure) {
                            if (sure) {
                                delMethod(shareBean);
                            }
                        }
                    }, false);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList == null ? 0 : mList.size();
        }

        /**
         * Swaps in a new list, records the search name and redraws every row through
         * notifyDataSetChanged; showListView builds a new adapter instead of calling this.
         */
        public void setData(List<ShareBean> beanList, String searchName) {
            mList = beanList;
            mSearchName = searchName;
            notifyDataSetChanged();
        }

        //画面的holder
        private class MyViewHolder extends RecyclerView.ViewHolder {
            //自动化item
            ImageView bg;
            ImageView img;
            RoundedImageView autoIcon;
            TextView name;
            TextView time;
            TextView detail;
            ImageView down;
            ImageView del;

            /**
             * Finds every row view by id once per holder, so onBindViewHolder only sets text and
             * click listeners on reused rows.
             */
            public MyViewHolder(View view) {
                super(view);
                bg = view.findViewById(R.id.cb_bg);
                img = view.findViewById(R.id.id_img);
                autoIcon = view.findViewById(R.id.auto_icon);
                name = view.findViewById(R.id.id_name);
                time = view.findViewById(R.id.id_timer);
                detail = view.findViewById(R.id.id_detail);
                down = view.findViewById(R.id.id_down);
                del = view.findViewById(R.id.id_del);
            }
        }
    }
}

/*
 * Callback that passes the script entries from a download response to result.
 */
package com.ning.freeclick.Activity.Share.inteface;

import com.ning.freeclick.Activity.Share.Bean.DownloadFileBeanRes;

import java.util.List;

public interface OnDownListener {
    public void result(List<DownloadFileBeanRes.BodyBean.DataBean.ScriptListBean> downloadBeanList);
}

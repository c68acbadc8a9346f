/*
 * Callback that passes the script entries of a file search response to result.
 */
package com.ning.freeclick.Activity.Share.inteface;

import com.ning.freeclick.Activity.Share.Bean.SearchFileBeanRes;

import java.util.List;

public interface OnSearchListener {
    public void result(List<SearchFileBeanRes.BodyBean.DataBean.ScriptListBean> bodyBean);
}

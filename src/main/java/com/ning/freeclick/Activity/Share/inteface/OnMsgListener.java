/*
 * Callback that passes the grade entries of a message search response to result.
 */
package com.ning.freeclick.Activity.Share.inteface;

import com.ning.freeclick.Activity.Share.Bean.SearchMsgBeanRes;

import java.util.List;

public interface OnMsgListener {
    public void result(List<SearchMsgBeanRes.BodyBean.DataBean.GradeListBean> msgResList);
}

package com.ning.freeclick.inteface;

import com.ning.freeclick.Bean.SQL.ActionBean;

/**
 * 动作选择/编辑结果回调；取消编辑时 bean 可能为 null
 */
public interface OnActionResultListener {
    void result(boolean ok, ActionBean bean);
}

/*
 * Callback for a recording run, giving a success flag and the actions that were recorded.
 */
package com.ning.freeclick.inteface;

import com.ning.freeclick.Bean.SQL.ActionBean;

import java.util.List;

/**
 * 录制结果回调：失败时 list 为 null
 */
public interface OnRecordResultListener {
    void result(boolean ok, List<ActionBean> list);
}

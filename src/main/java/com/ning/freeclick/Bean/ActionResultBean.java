package com.ning.freeclick.Bean;

/**
 * 单个动作执行完的结果事件
 */
public class ActionResultBean {
    private String actionID;
    private boolean result;

    public ActionResultBean(String actionID, boolean result) {
        this.actionID = actionID;
        this.result = result;
    }
}

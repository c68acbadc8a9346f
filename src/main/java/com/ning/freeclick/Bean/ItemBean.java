package com.ning.freeclick.Bean;

import android.graphics.drawable.Drawable;

/**
 * 选择动作列表的一项：内置动作或已安装的应用（actionGroup 为 3，actionDetail 为包名）
 */
public class ItemBean {
    private int actionGroup;
    private String actionType;
    private String actionName;
    private boolean isAs;
    private boolean isVip;
    private int actionImg;
    private String actionDetail;
    private Drawable drawable;

    public ItemBean(int actionGroup, String actionType, String actionName, boolean isAs, boolean isVip, int actionImg, String actionDetail, Drawable drawable) {
        this.actionGroup = actionGroup;
        this.actionType = actionType;
        this.actionName = actionName;
        this.isAs = isAs;
        this.isVip = isVip;
        this.actionImg = actionImg;
        this.actionDetail = actionDetail;
        this.drawable = drawable;
    }

    public int getActionGroup() {
        return actionGroup;
    }

    public String getActionType() {
        return actionType;
    }

    public String getActionName() {
        return actionName;
    }

    public int getActionImg() {
        return actionImg;
    }

    public String getActionDetail() {
        return actionDetail;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}

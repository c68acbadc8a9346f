package com.ning.freeclick.Bean;

import com.ning.freeclick.Bean.SQL.AutoBean;

/**
 * 执行脚本的命令事件，type 为 Constants.DOAUTO_TYPE_*（101 开始 … 107 运行中）
 */
public class DoAutoBean {
    private int type;
    private AutoBean autoBean;
    private int gotoNum;

    public DoAutoBean(int type, AutoBean autoBean, int gotoNum) {
        this.type = type;
        this.autoBean = autoBean;
        this.gotoNum = gotoNum;
    }

    public int getType() {
        return type;
    }

    public AutoBean getAutoBean() {
        return autoBean;
    }

    public int getGotoNum() {
        return gotoNum;
    }
}

package com.ning.freeclick.Bean.SQL;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个脚本：数据库里的一行，也是导出到 <autoID>.txt 的 JSON（字段名即 JSON 键）
 */
public class AutoBean implements Cloneable {
    private Long id;
    private String autoID;
    private String autoName;
    private String autoType;
    private boolean isEnable;
    private int repeatNum;
    private String createTime;
    private List<ActionBean> action_list;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAutoID() {
        return autoID;
    }

    public void setAutoID(String autoID) {
        this.autoID = autoID;
    }

    public String getAutoName() {
        return autoName;
    }

    public void setAutoName(String autoName) {
        this.autoName = autoName;
    }

    public String getAutoType() {
        return autoType;
    }

    public void setAutoType(String autoType) {
        this.autoType = autoType;
    }

    public boolean getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public int getRepeatNum() {
        return repeatNum;
    }

    public void setRepeatNum(int repeatNum) {
        this.repeatNum = repeatNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<ActionBean> getAction_list() {
        return action_list;
    }

    public void setAction_list(List<ActionBean> action_list) {
        this.action_list = action_list;
    }

    /**
     * 深拷贝：动作列表和其中每个动作都是新的对象
     */
    @Override
    public AutoBean clone() {
        try {
            AutoBean clone = (AutoBean) super.clone();
            if (action_list != null) {
                List<ActionBean> list = new ArrayList<>();
                for (ActionBean actionBean : action_list) {
                    list.add(actionBean == null ? null : actionBean.clone());
                }
                clone.action_list = list;
            }
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}

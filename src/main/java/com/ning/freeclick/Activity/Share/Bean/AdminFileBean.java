/*
 * Request body for the script manager call, sent inside the shared RequestBean envelope, carrying
 * one action code and the script IDs as a single String. Only setters exist, so any field left
 * unset stays null.
 */
package com.ning.freeclick.Activity.Share.Bean;

import com.ning.freeclick.Bean.NewBean.RequestBean;

/**
 * 管理脚本请求（script/manager），action_code 为 del 或 checked
 */
public class AdminFileBean extends RequestBean {

    public static class BodyBean extends RequestBean.BodyBean<AdminFileBean.BodyBean.DataBean> {

        public static class DataBean {
            private String action_code;
            private String script_id_list;

            public void setAction_code(String action_code) {
                this.action_code = action_code;
            }

            public void setScript_id_list(String script_id_list) {
                this.script_id_list = script_id_list;
            }
        }
    }
}

/*
 * Request that records a download against an account, carrying the account ID and the script ID in
 * the shared RequestBean envelope; only setters exist, so unset fields stay null.
 */
package com.ning.freeclick.Activity.Share.Bean;

import com.ning.freeclick.Bean.NewBean.RequestBean;

/**
 * 记录一次下载（script/recordscript）
 */
public class NoteFileBean extends RequestBean {

    public static class BodyBean extends RequestBean.BodyBean<NoteFileBean.BodyBean.DataBean> {

        public static class DataBean {
            private String account_id;
            private String script_id;

            public void setAccount_id(String account_id) {
                this.account_id = account_id;
            }

            public void setScript_id(String script_id) {
                this.script_id = script_id;
            }
        }
    }
}

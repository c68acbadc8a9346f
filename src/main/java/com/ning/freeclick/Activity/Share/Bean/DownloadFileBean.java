/*
 * Request for one script by ID, wrapped in the shared RequestBean envelope; the answer is read
 * through DownloadFileBeanRes, whose script_context holds the file.
 */
package com.ning.freeclick.Activity.Share.Bean;

import com.ning.freeclick.Bean.NewBean.RequestBean;

/**
 * 下载脚本请求（script/getscript）
 */
public class DownloadFileBean extends RequestBean {

    public static class BodyBean extends RequestBean.BodyBean<DownloadFileBean.BodyBean.DataBean> {

        public static class DataBean {
            private String script_id;

            public void setScript_id(String script_id) {
                this.script_id = script_id;
            }
        }
    }
}

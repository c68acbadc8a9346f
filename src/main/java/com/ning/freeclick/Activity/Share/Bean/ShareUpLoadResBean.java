/*
 * Response to a script upload; the only value read is the new script_id under body and then data,
 * and either level is null when absent.
 */
package com.ning.freeclick.Activity.Share.Bean;

/**
 * 上传脚本的回答（script/add）
 */
public class ShareUpLoadResBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private String script_id;

            public String getScript_id() {
                return script_id;
            }
        }
    }
}

/*
 * Response for a script download, nested as body, then data, then a list of entries that each
 * carry a type ID and the script content. Fields have no setters and are only read here, and any
 * level stays null if not filled, so callers check body, data and the list before reading.
 */
package com.ning.freeclick.Activity.Share.Bean;

import java.util.List;

/**
 * 下载脚本的回答（script/getscript），script_context 为 .clc 的 base64
 */
public class DownloadFileBeanRes {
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
            private List<ScriptListBean> script_list;

            public List<ScriptListBean> getScript_list() {
                return script_list;
            }

            public static class ScriptListBean {
                private String script_type_id;
                private String script_context;

                public String getScript_type_id() {
                    return script_type_id;
                }

                public String getScript_context() {
                    return script_context;
                }
            }
        }
    }
}

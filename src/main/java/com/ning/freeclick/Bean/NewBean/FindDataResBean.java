package com.ning.freeclick.Bean.NewBean;

import java.util.List;

/**
 * 查询备份或分享文件的回答（bak/getbak），file_context 为文件的 base64
 */
public class FindDataResBean {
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
            private List<BacklistBean> backlist;

            public List<BacklistBean> getBacklist() {
                return backlist;
            }

            public static class BacklistBean {
                private String file_context;

                public String getFile_context() {
                    return file_context;
                }
            }
        }
    }
}

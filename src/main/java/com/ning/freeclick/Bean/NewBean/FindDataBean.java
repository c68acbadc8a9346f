package com.ning.freeclick.Bean.NewBean;

/**
 * 查询备份或分享文件请求（bak/getbak）
 */
public class FindDataBean extends RequestBean {

    public static class BodyBean extends RequestBean.BodyBean<FindDataBean.BodyBean.DataBean> {

        public static class DataBean {
            private String account_id;
            private String file_name;

            public void setAccount_id(String account_id) {
                this.account_id = account_id;
            }

            public void setFile_name(String file_name) {
                this.file_name = file_name;
            }
        }
    }
}

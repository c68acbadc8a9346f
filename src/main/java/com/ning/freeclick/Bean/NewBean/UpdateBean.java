package com.ning.freeclick.Bean.NewBean;

/**
 * 上传备份或分享文件请求（bak/bakinfo）
 */
public class UpdateBean extends RequestBean {

    public static class BodyBean extends RequestBean.BodyBean<UpdateBean.BodyBean.DataBean> {

        public static class DataBean {
            private String back_id;
            private String account_id;
            private String file_name;
            private String file_note;
            private String file_context;
            private String soft_code;
            private String soft_version_code;
            private int enabled_down;
            private int need_acc_point;
            private String remark;

            public void setBack_id(String back_id) {
                this.back_id = back_id;
            }

            public void setAccount_id(String account_id) {
                this.account_id = account_id;
            }

            public void setFile_name(String file_name) {
                this.file_name = file_name;
            }

            public void setFile_note(String file_note) {
                this.file_note = file_note;
            }

            public void setFile_context(String file_context) {
                this.file_context = file_context;
            }

            public void setSoft_code(String soft_code) {
                this.soft_code = soft_code;
            }

            public void setSoft_version_code(String soft_version_code) {
                this.soft_version_code = soft_version_code;
            }

            public void setEnabled_down(int enabled_down) {
                this.enabled_down = enabled_down;
            }

            public void setNeed_acc_point(int need_acc_point) {
                this.need_acc_point = need_acc_point;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }
    }
}

package com.ning.freeclick.Bean.NewBean;

/**
 * 注册请求（user/reguser）
 */
public class RegistBean extends RequestBean {

    public static class BodyBean extends RequestBean.BodyBean<RegistBean.BodyBean.DataBean> {

        public static class DataBean {
            private String account_id;
            private String account_name;
            private String account_passwd;
            private String dev_factory;
            private String dev_type;
            private String os_version;
            private String soft_code;
            private String soft_version;
            private String group_id;
            private int acc_point;
            private String remark;

            public void setAccount_id(String account_id) {
                this.account_id = account_id;
            }

            public void setAccount_name(String account_name) {
                this.account_name = account_name;
            }

            public void setAccount_passwd(String account_passwd) {
                this.account_passwd = account_passwd;
            }

            public void setDev_factory(String dev_factory) {
                this.dev_factory = dev_factory;
            }

            public void setDev_type(String dev_type) {
                this.dev_type = dev_type;
            }

            public void setOs_version(String os_version) {
                this.os_version = os_version;
            }

            public void setSoft_code(String soft_code) {
                this.soft_code = soft_code;
            }

            public void setSoft_version(String soft_version) {
                this.soft_version = soft_version;
            }

            public void setGroup_id(String group_id) {
                this.group_id = group_id;
            }

            public void setAcc_point(int acc_point) {
                this.acc_point = acc_point;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }
    }
}

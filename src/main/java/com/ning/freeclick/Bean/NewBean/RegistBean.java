package com.ning.freeclick.Bean.NewBean;

/**
 * 注册请求（user/reguser）
 */
public class RegistBean {
    private HeadBean head;
    private BodyBean body;

    public void setHead(HeadBean head) {
        this.head = head;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class HeadBean {
        private String cmd;
        private String session_id;
        private String time_stamp;

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public void setSession_id(String session_id) {
            this.session_id = session_id;
        }

        public void setTime_stamp(String time_stamp) {
            this.time_stamp = time_stamp;
        }
    }

    public static class BodyBean {
        private ResultBean result;
        private DataBean data;

        public void setResult(ResultBean result) {
            this.result = result;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class ResultBean {
            private String errcode;
            private String errmsg;

            public void setErrcode(String errcode) {
                this.errcode = errcode;
            }

            public void setErrmsg(String errmsg) {
                this.errmsg = errmsg;
            }
        }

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

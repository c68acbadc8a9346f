package com.ning.freeclick.wxapi;

/**
 * 微信下单请求（pay/wxsend）
 */
public class WxPayBean {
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
            private String app_id;
            private String order_no;
            private String account_id;
            private String soft_code;
            private String order_name;
            private String pay_form;
            private String send_amount;
            private String remark;

            public void setApp_id(String app_id) {
                this.app_id = app_id;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

            public void setAccount_id(String account_id) {
                this.account_id = account_id;
            }

            public void setSoft_code(String soft_code) {
                this.soft_code = soft_code;
            }

            public void setOrder_name(String order_name) {
                this.order_name = order_name;
            }

            public void setPay_form(String pay_form) {
                this.pay_form = pay_form;
            }

            public void setSend_amount(String send_amount) {
                this.send_amount = send_amount;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }
    }
}

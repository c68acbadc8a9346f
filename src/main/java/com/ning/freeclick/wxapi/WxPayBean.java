/*
 * Request object for placing a WeChat order. RequestBean supplies the envelope, and the nested
 * DataBean holds the order fields, set through setters only. Compared with the Alipay request it
 * adds app_id and has no VIP level.
 */
package com.ning.freeclick.wxapi;

import com.ning.freeclick.Bean.NewBean.RequestBean;

/**
 * 微信下单请求（pay/wxsend）
 */
public class WxPayBean extends RequestBean {

    /**
     * Binds RequestBean's generic body type to this DataBean.
     */
    public static class BodyBean extends RequestBean.BodyBean<WxPayBean.BodyBean.DataBean> {

        public static class DataBean {
            private String app_id;
            private String order_no;
            private String account_id;
            private String soft_code;
            private String order_name;
            private String pay_form;
            private String send_amount;
            private String remark;

            /**
             * The app ID travels inside the order data, alongside the order number and amount.
             */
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
                // The amount is a string, formatted by the caller.
                this.send_amount = send_amount;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }
    }
}

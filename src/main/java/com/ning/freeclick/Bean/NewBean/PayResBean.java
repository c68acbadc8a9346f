package com.ning.freeclick.Bean.NewBean;

/**
 * 支付宝下单的回答（pay/alisend），order_info 为交给支付宝的订单串
 */
public class PayResBean {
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
            private String order_no;
            private String order_info;

            public String getOrder_no() {
                return order_no;
            }

            public String getOrder_info() {
                return order_info;
            }
        }
    }
}

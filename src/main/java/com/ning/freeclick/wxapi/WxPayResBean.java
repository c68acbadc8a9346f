/*
 * Read-only holder for the reply to a WeChat order request. The payment parameters sit under
 * body.data as six strings, exposed through getters only. A reply with no body or data leaves the
 * matching getter returning null.
 */
package com.ning.freeclick.wxapi;

/**
 * 微信下单的回答（pay/wxsend），字段对应 PayReq
 */
public class WxPayResBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        /**
         * Fields are named like the JSON keys, all lower case, rather than in Java camel case.
         */
        public static class DataBean {
            private String appid;
            private String partnerid;
            private String prepayid;
            private String noncestr;
            /**
             * The timestamp is kept as text, just as the reply gives it, not converted to a
             * number.
             */
            private String timestamp;
            private String sign;

            public String getAppid() {
                return appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getSign() {
                return sign;
            }
        }
    }
}

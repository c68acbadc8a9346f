package com.ning.freeclick.Bean.NewBean;

/**
 * 查询用户的回答（user/userinfo），用户不存在时 errcode 为 "1"、data 为 null
 */
public class FindUserResBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private ResultBean result;
        private DataBean data;

        public ResultBean getResult() {
            return result;
        }

        public DataBean getData() {
            return data;
        }

        public static class ResultBean {
            private String errcode;
            private String errmsg;

            public String getErrcode() {
                return errcode;
            }

            public String getErrmsg() {
                return errmsg;
            }
        }

        public static class DataBean {
            private String vip;
            private String dev_type;

            public String getVip() {
                return vip;
            }

            public String getDev_type() {
                return dev_type;
            }
        }
    }
}

package com.ning.freeclick.Bean.NewBean;

/**
 * 请求的公共部分：head 与 body.result；每个请求只定义自己的 BodyBean.DataBean
 */
public class RequestBean {
    private HeadBean head;
    private BodyBean<?> body;

    public void setHead(HeadBean head) {
        this.head = head;
    }

    public void setBody(BodyBean<?> body) {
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

    public static class BodyBean<D> {
        private ResultBean result;
        private D data;

        public void setResult(ResultBean result) {
            this.result = result;
        }

        public void setData(D data) {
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
    }
}

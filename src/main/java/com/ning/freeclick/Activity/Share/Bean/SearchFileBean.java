package com.ning.freeclick.Activity.Share.Bean;

/**
 * 按软件包名查询脚本（script/qry）
 */
public class SearchFileBean {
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
            private String soft_code;
            private int page_no;
            private int enabled_down;
            private int checked_flag;

            public void setSoft_code(String soft_code) {
                this.soft_code = soft_code;
            }

            public void setPage_no(int page_no) {
                this.page_no = page_no;
            }

            public void setEnabled_down(int enabled_down) {
                this.enabled_down = enabled_down;
            }

            public void setChecked_flag(int checked_flag) {
                this.checked_flag = checked_flag;
            }
        }
    }
}

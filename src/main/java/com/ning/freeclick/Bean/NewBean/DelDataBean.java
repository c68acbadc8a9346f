package com.ning.freeclick.Bean.NewBean;

/**
 * 删除备份请求（bak/delbak）
 */
public class DelDataBean extends RequestBean {

    public static class BodyBean extends RequestBean.BodyBean<DelDataBean.BodyBean.DataBean> {

        public static class DataBean {
            private String account_id;
            private String back_id;

            public void setAccount_id(String account_id) {
                this.account_id = account_id;
            }

            public void setBack_id(String back_id) {
                this.back_id = back_id;
            }
        }
    }
}

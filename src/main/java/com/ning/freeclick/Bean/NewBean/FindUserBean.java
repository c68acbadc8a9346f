package com.ning.freeclick.Bean.NewBean;

/**
 * 查询用户请求（user/userinfo）
 */
public class FindUserBean extends RequestBean {

    public static class BodyBean extends RequestBean.BodyBean<FindUserBean.BodyBean.DataBean> {

        public static class DataBean {
            private String account_id;

            public void setAccount_id(String account_id) {
                this.account_id = account_id;
            }
        }
    }
}

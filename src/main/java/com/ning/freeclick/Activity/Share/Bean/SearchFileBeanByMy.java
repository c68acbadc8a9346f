/*
 * Query request that carries only an account ID in the shared RequestBean envelope; unlike the
 * other query beans it has no paging or flag fields.
 */
package com.ning.freeclick.Activity.Share.Bean;

import com.ning.freeclick.Bean.NewBean.RequestBean;

/**
 * 查询自己上传的脚本（script/qry）
 */
public class SearchFileBeanByMy extends RequestBean {

    public static class BodyBean extends RequestBean.BodyBean<SearchFileBeanByMy.BodyBean.DataBean> {

        public static class DataBean {
            private String account_id;

            public void setAccount_id(String account_id) {
                this.account_id = account_id;
            }
        }
    }
}

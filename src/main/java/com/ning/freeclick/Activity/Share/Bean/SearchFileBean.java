/*
 * Query request by package code with paging. The two flag fields are ints here, while
 * SearchFileBeanRes returns the same names as booleans. An unset int stays 0 and an unset
 * soft_code stays null, so each filter must be set explicitly.
 */
package com.ning.freeclick.Activity.Share.Bean;

import com.ning.freeclick.Bean.NewBean.RequestBean;

/**
 * 按软件包名查询脚本（script/qry）
 */
public class SearchFileBean extends RequestBean {

    public static class BodyBean extends RequestBean.BodyBean<SearchFileBean.BodyBean.DataBean> {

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

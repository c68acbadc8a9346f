/*
 * Query request filtered by package code and script name, with paging and the download and check
 * flags. It holds the same fields as SearchFileBeanByTop plus script_name, each set one by one
 * before sending. Any int left unset stays 0 and any String stays null, and results come back
 * through SearchFileBeanRes.
 */
package com.ning.freeclick.Activity.Share.Bean;

import com.ning.freeclick.Bean.NewBean.RequestBean;

/**
 * 按名称查询脚本（script/qry）
 */
public class SearchFileBeanByName extends RequestBean {

    public static class BodyBean extends RequestBean.BodyBean<SearchFileBeanByName.BodyBean.DataBean> {

        public static class DataBean {
            private String soft_code;
            private String script_name;
            private int enabled_down;
            private int checked_flag;
            private int page_count;
            /**
             * down_num is a String while page_no and page_count are ints, the same mix as in the
             * by-top and by-type query beans.
             */
            private String down_num;
            private int page_no;

            public void setSoft_code(String soft_code) {
                this.soft_code = soft_code;
            }

            public void setScript_name(String script_name) {
                this.script_name = script_name;
            }

            public void setEnabled_down(int enabled_down) {
                this.enabled_down = enabled_down;
            }

            public void setChecked_flag(int checked_flag) {
                this.checked_flag = checked_flag;
            }

            public void setPage_count(int page_count) {
                this.page_count = page_count;
            }

            public void setDown_num(String down_num) {
                this.down_num = down_num;
            }

            public void setPage_no(int page_no) {
                this.page_no = page_no;
            }
        }
    }
}

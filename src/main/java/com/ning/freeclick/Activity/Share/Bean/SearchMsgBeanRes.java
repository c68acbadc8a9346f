/*
 * Holds only empty nested types with no fields, so instances carry no data.
 */
package com.ning.freeclick.Activity.Share.Bean;

/**
 * 评价查询的回答（只用到类型）
 */
public class SearchMsgBeanRes {

    public static class BodyBean {

        public static class DataBean {
            public static class GradeListBean {
            }
        }
    }
}

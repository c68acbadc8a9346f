/*
 * Response to every script query, read as body, then data, then script_list, where each entry
 * describes one shared script with its IDs, name, image, note, size, password, action count,
 * scene, phone size, package and version codes, flags, points, download total, date and grade.
 * Fields are only read here, so any level may be null when the response leaves it out, and a
 * missing number reads as 0 and a missing flag as false. The same class serves the package, name,
 * type, top and own-script queries.
 */
package com.ning.freeclick.Activity.Share.Bean;

import java.util.List;

/**
 * 脚本查询的回答（script/qry）
 */
public class SearchFileBeanRes {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            /**
             * Null rather than empty when the response has no list, so iterate only after a null
             * check.
             */
            private List<ScriptListBean> script_list;

            public List<ScriptListBean> getScript_list() {
                return script_list;
            }

            public static class ScriptListBean {
                private String script_id;
                private String script_type_code;
                private String account_id;
                private String script_name;
                private String script_type_id;
                private String script_img;
                private String script_note;
                /**
                 * Size arrives as a String, unlike the int counters in the same entry, so any
                 * arithmetic needs parsing first.
                 */
                private String script_size;
                private String script_pwd;
                private int script_action_sum;
                private String user_scene;
                private String phone_size;
                private String soft_code;
                private String soft_version_code;
                /**
                 * enabled_down and checked_flag are booleans here, while the query requests send
                 * fields of the same names as ints.
                 */
                private boolean enabled_down;
                private int need_acc_point;
                /**
                 * down_sum, need_acc_point, script_action_sum and grade_num read as 0 when the
                 * response omits them, so 0 cannot be told apart from missing.
                 */
                private int down_sum;
                private boolean checked_flag;
                private String date;
                private int grade_num;

                public String getScript_id() {
                    return script_id;
                }

                public String getScript_type_code() {
                    return script_type_code;
                }

                public String getAccount_id() {
                    return account_id;
                }

                public String getScript_name() {
                    return script_name;
                }

                public String getScript_type_id() {
                    return script_type_id;
                }

                public String getScript_img() {
                    return script_img;
                }

                public String getScript_note() {
                    return script_note;
                }

                public String getScript_size() {
                    return script_size;
                }

                public String getScript_pwd() {
                    return script_pwd;
                }

                public int getScript_action_sum() {
                    return script_action_sum;
                }

                public String getUser_scene() {
                    return user_scene;
                }

                public String getPhone_size() {
                    return phone_size;
                }

                public String getSoft_code() {
                    return soft_code;
                }

                public String getSoft_version_code() {
                    return soft_version_code;
                }

                public boolean isEnabled_down() {
                    return enabled_down;
                }

                public int getNeed_acc_point() {
                    return need_acc_point;
                }

                public int getDown_sum() {
                    return down_sum;
                }

                public boolean isChecked_flag() {
                    return checked_flag;
                }

                public String getDate() {
                    return date;
                }

                public int getGrade_num() {
                    return grade_num;
                }
            }
        }
    }
}

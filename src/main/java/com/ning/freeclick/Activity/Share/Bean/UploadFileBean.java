/*
 * Request that uploads one script with its description, sent inside the shared RequestBean
 * envelope. Callers fill the fields through setters one by one; there are no getters, and any
 * String left unset stays null while any int stays 0. The response to the same call is read
 * through ShareUpLoadResBean, whose only field is the new script_id, so this bean carries no ID of
 * its own for the script.
 */
package com.ning.freeclick.Activity.Share.Bean;

import com.ning.freeclick.Bean.NewBean.RequestBean;

/**
 * 上传脚本请求（script/add）
 */
public class UploadFileBean extends RequestBean {

    public static class BodyBean extends RequestBean.BodyBean<UploadFileBean.BodyBean.DataBean> {

        public static class DataBean {
            private String script_type_code;
            private String script_name;
            private String account_id;
            private String script_type_id;
            private String script_img;
            private String script_note;
            /**
             * The script body itself; the download response returns a field of the same name
             * inside each script_list entry.
             */
            private String script_context;
            private String script_size;
            private String script_pwd;
            /**
             * The only count in the bean kept as an int; script_size beside it is a String.
             */
            private int script_action_sum;
            private String user_scene;
            private String phone_size;
            private String soft_code;
            private String soft_version_code;
            /**
             * enabled_down is an int here, while SearchFileBeanRes reads the same name back as a
             * boolean; left unset it stays 0, as does need_acc_point.
             */
            private int enabled_down;
            private int need_acc_point;

            public void setScript_type_code(String script_type_code) {
                this.script_type_code = script_type_code;
            }

            public void setScript_name(String script_name) {
                this.script_name = script_name;
            }

            public void setAccount_id(String account_id) {
                this.account_id = account_id;
            }

            public void setScript_type_id(String script_type_id) {
                this.script_type_id = script_type_id;
            }

            public void setScript_img(String script_img) {
                this.script_img = script_img;
            }

            public void setScript_note(String script_note) {
                this.script_note = script_note;
            }

            public void setScript_context(String script_context) {
                this.script_context = script_context;
            }

            public void setScript_size(String script_size) {
                this.script_size = script_size;
            }

            public void setScript_pwd(String script_pwd) {
                this.script_pwd = script_pwd;
            }

            public void setScript_action_sum(int script_action_sum) {
                this.script_action_sum = script_action_sum;
            }

            public void setUser_scene(String user_scene) {
                this.user_scene = user_scene;
            }

            public void setPhone_size(String phone_size) {
                this.phone_size = phone_size;
            }

            public void setSoft_code(String soft_code) {
                this.soft_code = soft_code;
            }

            public void setSoft_version_code(String soft_version_code) {
                this.soft_version_code = soft_version_code;
            }

            public void setEnabled_down(int enabled_down) {
                this.enabled_down = enabled_down;
            }

            public void setNeed_acc_point(int need_acc_point) {
                this.need_acc_point = need_acc_point;
            }
        }
    }
}

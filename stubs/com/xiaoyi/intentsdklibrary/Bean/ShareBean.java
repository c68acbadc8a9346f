// Stands in for the unavailable library com.xiaoyi.intentsdklibrary: one row of the local cache of market scripts (see ShareBeanSqlUtil).
package com.xiaoyi.intentsdklibrary.Bean;

public class ShareBean {
    private Long id;
    private String script_id;
    private String script_type_code;
    private String account_id;
    private String script_name;
    private String script_type_id;
    private String script_img;
    private String script_note;
    private String script_context;
    private String script_size;
    private String script_pwd;
    private int script_action_sum;
    private String user_scene;
    private String phone_size;
    private String soft_code;
    private String soft_version_code;
    private boolean enabled_down;
    private int need_acc_point;
    private int down_sum;
    private boolean checked_flag;
    private String date;
    private int grade_num;

    public ShareBean(Long id, String script_id, String script_type_code, String account_id, String script_name,
            String script_type_id, String script_img, String script_note, String script_context,
            String script_size, String script_pwd, int script_action_sum, String user_scene, String phone_size,
            String soft_code, String soft_version_code, boolean enabled_down, int need_acc_point, int down_sum,
            boolean checked_flag, String date, int grade_num) {
        this.id = id;
        this.script_id = script_id;
        this.script_type_code = script_type_code;
        this.account_id = account_id;
        this.script_name = script_name;
        this.script_type_id = script_type_id;
        this.script_img = script_img;
        this.script_note = script_note;
        this.script_context = script_context;
        this.script_size = script_size;
        this.script_pwd = script_pwd;
        this.script_action_sum = script_action_sum;
        this.user_scene = user_scene;
        this.phone_size = phone_size;
        this.soft_code = soft_code;
        this.soft_version_code = soft_version_code;
        this.enabled_down = enabled_down;
        this.need_acc_point = need_acc_point;
        this.down_sum = down_sum;
        this.checked_flag = checked_flag;
        this.date = date;
        this.grade_num = grade_num;
    }

    public Long getId() {
        return id;
    }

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

    public String getScript_context() {
        return script_context;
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

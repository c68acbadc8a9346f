/*
 * Holder for a WeChat user's profile parsed from JSON: openid, nickname and avatar URL, read
 * through getters only.
 */
package com.ning.freeclick.wxapi;

/**
 * 微信用户信息（sns/userinfo 的 JSON）
 */
public class WxUserBean {
    private String openid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}

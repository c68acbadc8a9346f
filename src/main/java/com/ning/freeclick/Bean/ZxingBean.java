/*
 * Gson fills these fields by name from the scanned QR text. The type field decides how the payload
 * is read. autoName, userBrand and userModel have setters only, so this class writes them but
 * never reads them back.
 */
package com.ning.freeclick.Bean;

/**
 * 二维码内容（Gson），type 为 ZXING_TYPE_AUTO 或 ZXING_TYPE_USER
 */
public class ZxingBean {
    private String type;
    private String autoID;
    private String autoName;
    private String userBrand;
    private String userModel;
    private String userID;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAutoID() {
        return autoID;
    }

    public void setAutoID(String autoID) {
        this.autoID = autoID;
    }

    public void setAutoName(String autoName) {
        this.autoName = autoName;
    }

    public void setUserBrand(String userBrand) {
        this.userBrand = userBrand;
    }

    public void setUserModel(String userModel) {
        this.userModel = userModel;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}

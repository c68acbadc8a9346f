// Stands in for the unavailable library com.xiaoyi.intentsdklibrary: the text of a notification seen by the accessibility service.
package com.xiaoyi.intentsdklibrary;

public class NoticTextBean {
    private String noticText;

    public NoticTextBean(String noticText) {
        this.noticText = noticText;
    }

    public String getNoticText() {
        return noticText;
    }
}

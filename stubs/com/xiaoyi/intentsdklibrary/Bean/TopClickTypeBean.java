// Stands in for the unavailable library com.xiaoyi.intentsdklibrary: EventBus event between the top bar overlay and the app.
package com.xiaoyi.intentsdklibrary.Bean;

public class TopClickTypeBean {
    private TopClickType topClickType;
    private String text;

    public TopClickTypeBean(TopClickType topClickType, String text) {
        this.topClickType = topClickType;
        this.text = text;
    }

    public TopClickType getTopClickType() {
        return topClickType;
    }

    public String getText() {
        return text;
    }
}

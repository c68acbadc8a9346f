// Stands in for the unavailable library com.xiaoyi.intentsdklibrary: EventBus event carrying a tip for the top bar.
package com.xiaoyi.intentsdklibrary.Bean;

public class TopTipBean {
    private String tip;

    public TopTipBean(String tip) {
        this.tip = tip;
    }

    public String getTip() {
        return tip;
    }
}

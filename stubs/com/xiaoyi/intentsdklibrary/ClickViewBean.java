// Stands in for the unavailable library com.xiaoyi.intentsdklibrary: EventBus event posted after a tap, so a circle can be shown there.
package com.xiaoyi.intentsdklibrary;

public class ClickViewBean {
    private int x;
    private int y;

    public ClickViewBean(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}

// Stands in for the unavailable library com.xiaoyi.intentsdklibrary: one recorded point in screen coordinates.
package com.xiaoyi.intentsdklibrary.Bean;

public class PointBean {
    private int x;
    private int y;

    public PointBean(int x, int y) {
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

// Stand-in for the unavailable library org.opencv (FastResultBean): where a template was found on the screen
// and how alike it is (likeNum, 0-100 percent).
package org.opencv.core;

public class FastResultBean {

    private int x;
    private int y;
    private int width;
    private int height;
    private int likeNum;

    public FastResultBean(int x, int y, int width, int height, int likeNum) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.likeNum = likeNum;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getLikeNum() {
        return likeNum;
    }
}

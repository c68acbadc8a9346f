package com.ning.freeclick.Bean;

/**
 * 识别出的一段文字及其在图片上的位置（px）
 */
public class OCRTextBean {
    private String text;
    private int left;
    private int top;
    private int width;
    private int height;

    public OCRTextBean(String text, int left, int top, int width, int height) {
        this.text = text;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

/*
 * Holds the parameters of one recorded action as plain mutable fields: two screen points, a
 * duration, a repeat count, an offset pair, an image-match similarity, an image path, text, a
 * package name and an OCR switch. Setters store any value as given; nothing checks ranges or
 * nulls. clone makes a field-by-field copy, so edits to the copy do not reach the original.
 */
package com.ning.freeclick.Bean.SQL;

/**
 * 动作参数：坐标、时长（ms）、重复次数（-1 无限）、偏移、相似度、图片路径、文字、包名
 */
public class DetailBean implements Cloneable {
    private int pointX0;
    private int pointY0;
    private int pointX1;
    private int pointY1;
    /**
     * Holds milliseconds, as the class comment states; no unit conversion happens in this class.
     */
    private int druation;
    private int repeat;
    private int offsetX;
    private int offsetY;
    private int picLike;
    private String imgPath;
    private String text;
    private String packName;
    private boolean useOCR;

    public int getPointX0() {
        return pointX0;
    }

    public void setPointX0(int pointX0) {
        this.pointX0 = pointX0;
    }

    public int getPointY0() {
        return pointY0;
    }

    public void setPointY0(int pointY0) {
        this.pointY0 = pointY0;
    }

    public int getPointX1() {
        return pointX1;
    }

    public void setPointX1(int pointX1) {
        this.pointX1 = pointX1;
    }

    public int getPointY1() {
        return pointY1;
    }

    public void setPointY1(int pointY1) {
        this.pointY1 = pointY1;
    }

    public int getDruation() {
        return druation;
    }

    public void setDruation(int druation) {
        this.druation = druation;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public int getPicLike() {
        return picLike;
    }

    public void setPicLike(int picLike) {
        this.picLike = picLike;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public boolean isUseOCR() {
        return useOCR;
    }

    public void setUseOCR(boolean useOCR) {
        this.useOCR = useOCR;
    }

    @Override
    public DetailBean clone() {
        // Object.clone copies every field. All fields are primitives or immutable Strings, so the
        // copy shares no mutable state with this bean.
        try {
            return (DetailBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot be reached, because the class implements Cloneable. Wrapping it in
            // AssertionError keeps clone() free of a checked exception.
            throw new AssertionError(e);
        }
    }
}

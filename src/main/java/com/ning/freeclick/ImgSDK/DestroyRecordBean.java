/*
 * Event object whose destroy flag is fixed at construction and has no getter.
 */
package com.ning.freeclick.ImgSDK;

/**
 * 事件：关闭截图会话
 */
public class DestroyRecordBean {

    private boolean destroy;

    public DestroyRecordBean(boolean destroy) {
        this.destroy = destroy;
    }
}

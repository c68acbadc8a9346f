/*
 * EventBus event carrying one flag that is fixed at construction and has no getter.
 */
package com.ning.freeclick.Bean;

/**
 * 通知脚本列表重新加载
 */
public class ShowAutoListBean {
    private boolean show;

    public ShowAutoListBean(boolean show) {
        this.show = show;
    }
}

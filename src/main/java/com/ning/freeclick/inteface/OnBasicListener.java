/*
 * Generic callback taking a success flag and a message. WxSDK reports either the server's errmsg
 * or a fixed network-error text through it.
 */
package com.ning.freeclick.inteface;

/**
 * 通用结果回调：是否成功 + 说明
 */
public interface OnBasicListener {
    void result(boolean success, String msg);
}

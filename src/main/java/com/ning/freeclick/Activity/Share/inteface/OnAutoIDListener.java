/*
 * Callback that receives a single auto-id string through result.
 */
package com.ning.freeclick.Activity.Share.inteface;

public interface OnAutoIDListener {
    public void result(String autoId);
}

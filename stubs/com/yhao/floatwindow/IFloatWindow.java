// Stand-in for the unavailable library com.yhao.floatwindow (FloatWindow): a window built by FloatWindow.B.
package com.yhao.floatwindow;

import android.view.View;

public interface IFloatWindow {

    /** 再次放到屏幕上（已显示时无操作） */
    void show();

    /** 从屏幕上拿下，保留视图以便再次 show */
    void hide();

    boolean isShowing();

    View getView();
}

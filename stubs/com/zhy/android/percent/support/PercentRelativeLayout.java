// Stand-in for the unavailable library com.zhy.android.percent.support: the layouts use it as a plain RelativeLayout
// (no layout_*Percent attributes), so it adds nothing to RelativeLayout.
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

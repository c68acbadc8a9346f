// Stand-in for the unavailable library com.lmiot.tiblebarlibrary: a title bar with back icon, centre title and menu icon.
// Attributes (res-auto namespace): tb_title (text or @string), tb_back and tb_menu (drawables; absent = icon hidden).
package com.lmiot.tiblebarlibrary;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LmiotTitleBar extends RelativeLayout {

    private static final String NS = "http://schemas.android.com/apk/res-auto";

    private onItemClickListener mOnItemClickListener;
    private final TextView mTitle;

    public interface onItemClickListener {
        void onBackClick(View v);

        void onTitleClick(View v);

        void onMenuClick(View v);
    }

    public LmiotTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        int barHeight = (int) (48 * density);
        int pad = (int) (12 * density);
        setMinimumHeight(barHeight);
        if (getBackground() == null) {
            setBackgroundColor(0xFF1E88E5);
        }

        ImageView back = new ImageView(context);
        back.setPadding(pad, pad, pad, pad);
        LayoutParams backParams = new LayoutParams(barHeight, barHeight);
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(back, backParams);

        TextView title = mTitle = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        titleParams.leftMargin = barHeight;
        titleParams.rightMargin = barHeight;
        addView(title, titleParams);

        ImageView menu = new ImageView(context);
        menu.setPadding(pad, pad, pad, pad);
        LayoutParams menuParams = new LayoutParams(barHeight, barHeight);
        menuParams.addRule(ALIGN_PARENT_RIGHT);
        menuParams.addRule(CENTER_VERTICAL);
        addView(menu, menuParams);

        if (attrs != null) {
            int titleRes = attrs.getAttributeResourceValue(NS, "tb_title", 0);
            if (titleRes != 0) {
                title.setText(titleRes);
            } else {
                title.setText(attrs.getAttributeValue(NS, "tb_title"));
            }
            setIcon(back, attrs.getAttributeResourceValue(NS, "tb_back", 0));
            setIcon(menu, attrs.getAttributeResourceValue(NS, "tb_menu", 0));
        } else {
            setIcon(back, 0);
            setIcon(menu, 0);
        }

        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onBackClick(v);
                }
            }
        });
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onTitleClick(v);
                }
            }
        });
        menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onMenuClick(v);
                }
            }
        });
    }

    private static void setIcon(ImageView view, int res) {
        if (res != 0) {
            view.setImageResource(res);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }
}

/*
 * Shows a fixed screen from activity_share_know with a title bar whose back button closes the
 * activity, while menu and title taps do nothing.
 */
package com.ning.freeclick.Activity.Share;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lmiot.tiblebarlibrary.LmiotTitleBar;
import com.ning.freeclick.Activity.BaseActivity;
import com.ning.freeclick.R;

public class ShareKnowActivity extends BaseActivity {
    @Bind(R.id.id_title_bar)
    LmiotTitleBar mIdTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_know);
        // Binding must come after setContentView so the title bar exists; otherwise the listener
        // call below would hit a null field.
        ButterKnife.bind(this);

        mIdTitleBar.setOnItemClickListener(new LmiotTitleBar.onItemClickListener() {
            @Override
            public void onMenuClick(View view) {

            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onBackClick(View view) {
                finish();
            }
        });
    }
}

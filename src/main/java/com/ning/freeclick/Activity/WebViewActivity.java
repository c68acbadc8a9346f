/*
 * Shows one web page inside the app, taking the title bar text and the address from the "title"
 * and "url" Intent extras. Only the back button on the title bar does anything, and it closes the
 * page.
 */
package com.ning.freeclick.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lmiot.tiblebarlibrary.LmiotTitleBar;
import com.ning.freeclick.R;

/**
 * 网页：标题取 extra "title"，地址取 extra "url"
 */
public class WebViewActivity extends BaseActivity {

    private LmiotTitleBar mIdTitleBar;
    private WebView mIdWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdWebview = findViewById(R.id.id_webview);

        // Both extras are read as given with no check, so the caller must put them on the Intent.
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        mIdTitleBar.setTitle(title);

        // The menu and title clicks are left empty; only back finishes the activity.
        mIdTitleBar.setOnItemClickListener(new LmiotTitleBar.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {
            }

            @Override
            public void onTitleClick(View v) {
            }
        });

        // 链接在本页内打开
        mIdWebview.setWebViewClient(new WebViewClient());
        mIdWebview.loadUrl(url);
    }
}

/*
 * Shows one web page below a title, both read from the launching intent's url and title extras.
 * The page has JavaScript on and a plain WebViewClient set, so links load in this view and not in
 * an outside browser.
 */
package com.lanrato.h5gamessdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The SDK's web pages: the title above, the page below.
 */
public class SDKWebActivity extends Activity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        root.addView(title);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Height 0 with weight 1 makes the page fill all the height left below the title.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // The page is loaded only after the view tree is set as content.
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}

/*
 * A WebView created in code is the whole content view, and its address and colour come from the
 * launching intent; Router is the caller that sets web_url.
 */
package com.zenmen.palmchat.activity.webview;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

import com.zenmen.palmchat.framework.FrameworkBaseActivity;

/**
 * Shows the web page named by the web_url extra on the BackgroundColor extra's colour.
 */
public class CordovaWebActivity extends FrameworkBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Without the BackgroundColor extra, the page sits on white.
        webView.setBackgroundColor(getIntent().getIntExtra("BackgroundColor", Color.WHITE));
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("web_url"));
    }
}

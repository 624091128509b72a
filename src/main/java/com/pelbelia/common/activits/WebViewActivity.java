/*
 * Opens a URL in an in-app WebView screen. forward puts the URL in the "url" extra, and main loads
 * it with JavaScript enabled, keeps link clicks inside the view and copies each page title into
 * the screen title.
 */
package com.pelbelia.common.activits;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.R;

/**
 * 网页
 */
public class WebViewActivity extends AbsActivity {

    public static void forward(Context context, String url) {
        forward(context, url, false);
    }

    /**
     * @param addArgs 是否在链接后加上当前用户的uid和token
     */
    public static void forward(Context context, String url, boolean addArgs) {
        if (addArgs) {
            // The values are joined with &, so url must already have a query string, e.g. a URL
            // ending in ?page=legalize becomes ?page=legalize&uid=…&token=….
            url += "&uid=" + CommonAppConfig.getInstance().getUid() + "&token=" + CommonAppConfig.getInstance().getToken();
        }
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void main() {
        WebView mWebView = findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes followed links load in this view instead of in an external
        // browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }
}

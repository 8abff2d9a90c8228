/*
 * A WebView that draws a thin horizontal progress bar across its top while a page loads, and that
 * can keep links to one host inside itself. The bar is added as a child view and is fed by a
 * WebChromeClient installed in the constructor. setWebViewClientUrl installs the link rule
 * separately, replacing any earlier WebViewClient.
 */
package com.dorrevex.library.hybrid.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 带加载进度条的WebView
 */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {

    private final ProgressBar mProgressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebView is an AbsoluteLayout, so these params place the bar at x 0, y 0, at full width
        // and 6 pixels high.
        mProgressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6, 0, 0));
        addView(mProgressBar);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100, which matches the bar's default maximum. At 100 the
                // bar is taken out of the layout.
                mProgressBar.setProgress(newProgress);
                mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 与url同一主机的链接在本页面打开，其它链接交给系统
     */
    public void setWebViewClientUrl(String url) {
        // The host is read once from the given url. A url without a host gives null, and then
        // every link is sent to the system.
        final String host = Uri.parse(url).getHost();
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                Uri uri = Uri.parse(link);
                // Returning false lets this view load the link itself. For example, with host "a",
                // a link to host "a" stays here and a link to host "b" is opened through an
                // ACTION_VIEW intent.
                if (host != null && host.equals(uri.getHost())) {
                    return false;
                }
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                return true;
            }
        });
    }
}

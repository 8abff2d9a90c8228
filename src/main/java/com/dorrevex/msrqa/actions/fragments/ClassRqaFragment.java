/*
 * Hosts the class management web page inside a ProgressWebView. getLayout supplies the layout, and
 * setupViews finds the web view and turns off cross access from file URLs. onViewCreated builds a
 * query string from the stored login result and loads it against the base request URL. The refresh
 * menu item reloads whatever page is showing. onViewCreated uses mWebView, so it relies on
 * setupViews having set it first.
 */
package com.dorrevex.msrqa.actions.fragments;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;

import com.dorrevex.library.hybrid.views.ProgressWebView;
import com.dorrevex.msrqa.R;
import com.dorrevex.msrqa.entitys.LoginEntity;
import com.dorrevex.msrqa.service.BaseRequest;

/**
 * 班级管理
 */
public class ClassRqaFragment extends BaseFragment {

    private ProgressWebView mWebView;

    @Override
    protected int getLayout() {
        return R.layout.fragment_classrqa_layout;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void setupViews(View contentView) {
        mWebView = contentView.findViewById(R.id.webview);

        WebSettings webSettings = mWebView.getSettings();
        // Both settings exist from API 16, hence the Jelly Bean target; with them off, a page
        // loaded from a file URL can't read other files or other origins.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LoginEntity loginEntity = LoginEntity.getLoginResult();
        // With no login result, no URL is built and the web view stays empty.
        if(loginEntity != null) {
            // Uri.encode percent-encodes each value so spaces or ampersands can't break the query;
            // a username of "Li Ming" goes in as Li%20Ming, and clientType is always 3.
            String url = "dylhMobile/mobileIndex.action?userid="+Uri.encode(loginEntity.userid)+"&userName="+Uri.encode(loginEntity.username)
                    +"&userAccount="+Uri.encode(loginEntity.account)+"&validateCode="+Uri.encode(loginEntity.validateCode)+"&clientType=3";

            mWebView.loadUrl(BaseRequest.getBaseRequestUrl().concat(url));
            mWebView.setWebViewClientUrl(BaseRequest.getBaseRequestUrl().concat(url));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.actionbar_item_refresh:
                mWebView.reload();
                break;
            default:
                break;
        }
        // Refresh doesn't consume the event; the returned value still comes from the superclass.
        return super.onOptionsItemSelected(item);
    }
}

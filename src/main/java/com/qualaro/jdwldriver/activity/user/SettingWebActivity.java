/*
 * Opens the page named by the SettingUrl extra in a WebView, titled by the Title extra and with a
 * back icon. The plain WebViewClient keeps link navigation inside this WebView instead of handing
 * it to another app.
 */
package com.qualaro.jdwldriver.activity.user;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.base.BaseActivity;

/** A settings page (fee standard, user agreement, about, manual): the "SettingUrl" page under its "Title". */
public class SettingWebActivity extends BaseActivity {

    @Override
    public int setContentLayout(Bundle savedInstanceState) {
        return R.layout.activity_setting_web;
    }

    @Override
    public void InitUI() {
        setTitle(getIntent().getStringExtra("Title"));
        setLeftImage(R.drawable.nav_back_b);
    }

    @Override
    public void DataToUI() {
        WebView webView = (WebView) findViewById(R.id.wvSetting);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("SettingUrl"));
    }
}

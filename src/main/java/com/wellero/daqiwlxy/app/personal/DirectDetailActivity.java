package com.wellero.daqiwlxy.app.personal;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellero.daqiwlxy.R;
import com.wellero.daqiwlxy.utils.NewStaffActivity;

/**
 * 直播详情: the page of the live class (extra "classroom") in a WebView.
 */
public class DirectDetailActivity extends NewStaffActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directdetail);
        WebView webview = (WebView) findViewById(R.id.directdetail_webview);
        // Scripts on the page run only with JavaScript turned on.
        webview.getSettings().setJavaScriptEnabled(true);
        // Links open inside the view, not in a browser.
        webview.setWebViewClient(new WebViewClient());
        // The extra "classroom" must be set: getExtras() is null without extras and this line then
        // throws.
        webview.loadUrl(getIntent().getExtras().getString("classroom"));
    }

    @Override
    public void initView() {

    }
}

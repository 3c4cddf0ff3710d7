package com.zennomex.hrms.base;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennomex.hrms.R;
import com.zennomex.hrms.bridge.HandBridge;
import com.zennomex.hrms.view.BaseHeaderBar;

/**
 * A web page under a header bar. Its page reaches the app through the JavaScript interface
 * "HandBridge" (postMessage). Extras: "title" for the header, "hide_toolbar" "Y" hides the header.
 */
public class BaseCordovaActivity extends BaseFragmentActivity {
    protected BaseHeaderBar baseHeaderBar;
    private WebView webView;
    private boolean enablePhysicalBack = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_cordova);
        baseHeaderBar = (BaseHeaderBar) findViewById(R.id.bhb_bar);
        baseHeaderBar.setLeftImageButton(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if ("Y".equals(getIntent().getStringExtra("hide_toolbar"))) {
            baseHeaderBar.setVisibility(View.GONE);
        }
        setTitle(getIntent().getStringExtra("title"));
        webView = (WebView) findViewById(R.id.wv_content);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in the page rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new HandBridge(this), "HandBridge");
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * False makes the page ignore the back key.
     */
    public void setEnablePhysicalBack(boolean enable) {
        enablePhysicalBack = enable;
    }

    @Override
    public void onBackPressed() {
        if (enablePhysicalBack) {
            super.onBackPressed();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        baseHeaderBar.setTitle(title);
    }
}

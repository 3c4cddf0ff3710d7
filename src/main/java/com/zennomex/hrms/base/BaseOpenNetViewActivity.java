/*
 * Shows an online page in the inherited web view. A static field holds the URL of whichever
 * instance is in front: it is set on resume and cleared on pause.
 */
package com.zennomex.hrms.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * An online page: loads the "target_url" extra.
 */
public class BaseOpenNetViewActivity extends BaseCordovaActivity {
    /** The URL of the online page shown now, null while none is. */
    public static String CURRENT_URL;
    private String url;

    /**
     * Packs the three extras the base screen reads; isCoverNavBar goes in as hide_toolbar, so only
     * the exact string "Y" hides the header.
     */
    public static void startActivity(Activity activity, String url, String title, String isCoverNavBar) {
        Intent intent = new Intent(activity, BaseOpenNetViewActivity.class);
        intent.putExtra("target_url", url);
        intent.putExtra("title", title);
        intent.putExtra("hide_toolbar", isCoverNavBar);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run first, because the base onCreate is where the web view that getWebView returns
        // is found.
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("target_url");
        getWebView().loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CURRENT_URL = url;
    }

    @Override
    protected void onPause() {
        super.onPause();
        CURRENT_URL = null;
    }
}

package com.zennomex.hrms.base;

import android.os.Bundle;

/**
 * An installed local app's page: loads the file at "target_url" (www/menuId/path) under the app's
 * files dir.
 */
public class BaseOpenNativeActivity extends BaseCordovaActivity {
    /** The "target_url" of the local page shown now, null while none is. */
    public static String CURRENT_URL;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("target_url");
        getWebView().getSettings().setAllowFileAccess(true);
        getWebView().loadUrl("file://" + getFilesDir().getAbsolutePath() + "/" + url);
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

package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for the status bar helper library, which can't be had here: a transparent status bar
 * over the activity, dark or light icons, and the status bar view as tall as the bar.
 */
public class ImmersionBar {
    private Activity activity;
    private boolean darkFont;
    private int statusBarViewId;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    public ImmersionBar statusBarView(int viewId) {
        this.statusBarViewId = viewId;
        return this;
    }

    public void init() {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        activity.getWindow().getDecorView().setSystemUiVisibility(darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags);
        View view = activity.findViewById(statusBarViewId);
        if (view != null) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            view.getLayoutParams().height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            view.requestLayout();
        }
    }

    public void destroy() {
        activity = null;
    }
}

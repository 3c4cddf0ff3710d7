package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

/**
 * Stand-in for the status bar helper library (com.gyf.barlibrary.ImmersionBar), which can't be
 * had here. It draws the activity under a transparent status bar, gives the status bar view the
 * bar's height so the content starts below it, and sets dark or light bar icons.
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

    /** The view (by id) that stands in the status bar's place at the top of the layout. */
    public ImmersionBar statusBarView(int viewId) {
        this.statusBarViewId = viewId;
        return this;
    }

    public void init() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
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

    /** Lets go of the activity; call it when the activity is destroyed. */
    public void destroy() {
        activity = null;
    }
}

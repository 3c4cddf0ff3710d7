/*
 * Sets up Utils at launch and counts, through activity lifecycle callbacks, how many of the app's
 * activities are currently started; the count is read through a static getter.
 */
package com.zennomex.hrms;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zennomex.hrms.utils.Utils;

public class HrmsApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Static so it can be read without the Application instance; it rises in onActivityStarted and
     * falls in onActivityStopped.
     */
    private static int startedActivityCount;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        startedActivityCount = 0;
        // Registering itself is what makes the start and stop callbacks below run.
        registerActivityLifecycleCallbacks(this);
    }

    /**
     * How many of the app's activities are started now; none means the app is in the background.
     */
    public static int getStartedActivityCount() {
        return startedActivityCount;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // During a switch the new activity starts before the old one stops, so the count briefly
        // reads 2.
        startedActivityCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivityCount--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

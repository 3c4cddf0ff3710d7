/*
 * Reads device, display and build facts through Android APIs, mostly through the application
 * context kept by Utils, so Utils.init must have run first. getStatusBarHeight is the only one
 * that takes its own context.
 */
package com.zennomex.hrms.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

public class DeviceUtil {

    public static String getAppVersion() {
        Context context = Utils.getContext();
        try {
            // Looking up the app's own package name; if the lookup fails, an empty string is
            // returned instead of throwing.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceType() {
        return Build.MODEL;
    }

    public static String getDeviceOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * An id of this device: the Android id, which needs no permission.
     */
    public static String getDeviceImei() {
        return Settings.Secure.getString(Utils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static DisplayMetrics metrics() {
        return Utils.getContext().getResources().getDisplayMetrics();
    }

    public static int getWindowHeight() {
        return metrics().heightPixels;
    }

    public static int getDeviceWidth() {
        return metrics().widthPixels;
    }

    public static String getDeviceDpi() {
        // The density scale as text, so a scale of 2.0f gives "2.0".
        return String.valueOf(metrics().density);
    }

    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the system has no such dimension, and the height is then
        // reported as 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isMiui() {
        // Compares the manufacturer name, ignoring case.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isFlyme() {
        // Matches the text anywhere in the build display string after lowercasing it with the
        // default locale.
        return Build.DISPLAY.toLowerCase().contains("flyme");
    }
}

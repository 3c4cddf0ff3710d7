package com.zennomex.hrms.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.zennomex.hrms.HrmsApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }

    public static int getColor(int resId) {
        return context.getResources().getColor(resId);
    }

    public static Drawable getDrawable(int resId) {
        return context.getResources().getDrawable(resId);
    }

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * A device is taken as rooted when an su binary stands in one of the usual places.
     */
    public static boolean isRoot() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * True when none of the app's activities is started.
     */
    public static boolean isApplicationBroughtToBackground(Context context) {
        return HrmsApplication.getStartedActivityCount() == 0;
    }

    /**
     * Formats a date given in milliseconds with the pattern; any other text is returned as it is.
     */
    public static String getDate(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(date)));
        } catch (NumberFormatException e) {
            return date;
        }
    }

    /**
     * Maps a label of the room expiry list to its tag; an unknown label counts as permanent.
     */
    public static String getExpireType(String label) {
        String[] labels = {"一小时", "三小时", "当天有效", "本月有效", "永久有效"};
        String[] tags = {"1H", "3H", "24H", "1M", "L"};
        for (int i = 0; i < labels.length; i++) {
            if (labels[i].equals(label)) {
                return tags[i];
            }
        }
        return "L";
    }

    /**
     * Hands a rich message to the system share sheet; extra travels with it as "extra".
     */
    public static void shareRichMessage(Activity activity, String title, String content, String url,
                                        String imgUrl, String extra) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + content + "\n" + url);
        intent.putExtra("imgUrl", imgUrl);
        intent.putExtra("extra", extra);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}

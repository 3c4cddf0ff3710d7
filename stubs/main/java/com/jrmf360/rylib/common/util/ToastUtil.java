package com.jrmf360.rylib.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the red-packet library's toast helper: shows the text at once, replacing the toast
 * shown before it.
 */
public class ToastUtil {
    private static Toast toast;

    public static void showNoWaitToast(Context context, String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }
}

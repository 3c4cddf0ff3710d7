package com.zennomex.hrms.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A loading dialog: a spinner that the user can't dismiss.
 */
public class DialogLoad extends Dialog {
    public DialogLoad(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}

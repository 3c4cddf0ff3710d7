/*
 * Wraps AlertDialog.Builder so callers chain a message and two buttons and get a plain AlertDialog
 * from create; each setter forwards to the platform builder and returns this.
 */
package com.zennomex.hrms.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A question with two answers. Build it with {@link Builder}.
 */
public class TipDialog {

    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setContent(String content) {
            builder.setMessage(content);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        /**
         * Returns the dialog without showing it, so the caller must call show; each further create
         * builds another dialog from the same settings.
         */
        public AlertDialog create() {
            return builder.create();
        }
    }
}

package com.zennomex.hrms.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zennomex.hrms.R;

/**
 * A notice dialog: a title, a message, a bottom button and a close button. Alone it tells that an
 * app is under maintenance and both buttons close it; DialogSample.showUpdateDialog makes it the
 * update notice.
 */
public class DialogMaintain extends Dialog {
    private TextView txtTitle;
    private TextView txtMsg;
    private TextView txtBottom;
    private DialogResultListener listener;

    public interface DialogResultListener {
        void onBottomClickListener(DialogMaintain dialog);

        void onCloseClickListener(DialogMaintain dialog);
    }

    public DialogMaintain(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_maintain);
        txtTitle = (TextView) findViewById(R.id.txt_dialog_title);
        txtMsg = (TextView) findViewById(R.id.txt_dialog_msg);
        txtBottom = (TextView) findViewById(R.id.txt_dialog_bottom);
        txtBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    dismiss();
                } else {
                    listener.onBottomClickListener(DialogMaintain.this);
                }
            }
        });
        findViewById(R.id.txt_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    dismiss();
                } else {
                    listener.onCloseClickListener(DialogMaintain.this);
                }
            }
        });
    }

    public DialogMaintain setMaintainMsg(String msg) {
        txtMsg.setText(msg);
        return this;
    }

    public static class DialogSample {
        /**
         * Shows the update notice; a forced one can't be cancelled by the back key or a tap outside.
         */
        public static DialogMaintain showUpdateDialog(Context context, String title, String bottomText, String content,
                                                      boolean isForce, DialogResultListener listener) {
            DialogMaintain dialog = new DialogMaintain(context, R.style.Dialog_No_Border);
            dialog.txtTitle.setText(title);
            dialog.txtBottom.setText(bottomText);
            dialog.listener = listener;
            dialog.setCancelable(!isForce);
            dialog.setMaintainMsg(content).show();
            return dialog;
        }
    }
}

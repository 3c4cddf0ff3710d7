/*
 * Wraps PopupMenu for callers that need only the picked item: showAsDropdown installs a listener
 * that forwards picks and ignores show and hide events, then opens the menu.
 */
package com.zennomex.hrms.view;

import android.content.Context;
import android.view.View;

/**
 * The drop-down of PopupMenu for screens that only hear which item was picked.
 */
public class PopupDialog extends PopupMenu {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(MenuItem item);
    }

    public PopupDialog(Context context) {
        super(context);
    }

    /**
     * Replaces any listener set earlier; listener is called without a null check on each pick.
     */
    public void showAsDropdown(View anchor, final OnMenuItemClickListener listener) {
        setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(MenuItem item) {
                listener.onMenuItemClick(item);
            }

            @Override
            public void onShow(boolean isShow) {
            }
        });
        showAsDropDown(anchor);
    }
}

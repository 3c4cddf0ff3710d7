/*
 * Builds a full-width popup of text rows, one per menu item in the order added and each 48 dp
 * tall, with any item whose id equals priMenuId drawn in the main colour. A caller fills
 * getMenu(), may set a listener, then calls showAsDropDown; each call builds a new window from the
 * items current at that moment. A tapped row closes the window and reports the item, and every
 * dismissal reports onShow(false).
 */
package com.zennomex.hrms.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennomex.hrms.R;

import java.util.ArrayList;

/**
 * A drop-down list of menu items under a view; the primary item is shown in the main colour. The
 * listener hears the item picked and when the list shows and hides.
 */
public class PopupMenu {
    protected final Context context;
    /**
     * One menu per PopupMenu, kept across shows, so items added earlier reappear each time.
     */
    private final Menu menu = new Menu();
    /**
     * May be null; each callback below checks it first.
     */
    private OnMenuItemClickListener listener;

    public interface OnMenuItemClickListener {
        void onMenuItemClick(MenuItem item);

        void onShow(boolean isShow);
    }

    public static class MenuItem {
        private final int itemId;
        private final String itemName;

        MenuItem(int itemId, String itemName) {
            this.itemId = itemId;
            this.itemName = itemName;
        }

        public int getItemId() {
            return itemId;
        }

        public String getItemName() {
            return itemName;
        }
    }

    public static class Menu {
        private final ArrayList<MenuItem> items = new ArrayList<>();
        /**
         * Starts at -1, so no item is highlighted unless one is given id -1 or setPriMenuId is
         * called.
         */
        private int priMenuId = -1;

        /**
         * Returns the list itself, so changes made through it appear on the next showAsDropDown.
         */
        public ArrayList<MenuItem> getItems() {
            return items;
        }

        /** The items show in the order added; the group is kept for the callers' sake only. */
        public MenuItem add(int groupId, int itemId, String title) {
            // Duplicate ids are allowed: each call adds a separate row, and all rows matching
            // priMenuId are highlighted.
            MenuItem item = new MenuItem(itemId, title);
            items.add(item);
            return item;
        }

        public void setPriMenuId(int priMenuId) {
            this.priMenuId = priMenuId;
        }
    }

    public PopupMenu(Context context) {
        this.context = context;
    }

    public Menu getMenu() {
        return menu;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void showAsDropDown(View anchor) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(context.getResources().getColor(R.color.white));
        // The window is focusable, so it receives key input such as Back, which dismisses it.
        final PopupWindow window = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 48 dp in pixels, e.g. 96 px at density 2, used as each row's height.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
        for (final MenuItem item : menu.items) {
            TextView view = new TextView(context);
            view.setText(item.getItemName());
            view.setGravity(Gravity.CENTER);
            view.setTextColor(context.getResources().getColor(item.itemId == menu.priMenuId ? R.color.main_color : R.color.text_dark));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes on every pick, whether or not a listener is set.
                    window.dismiss();
                    if (listener != null) {
                        listener.onMenuItemClick(item);
                    }
                }
            });
            list.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        // A transparent background is set; on older platforms PopupWindow needs a background to
        // close on outside touches.
        window.setBackgroundDrawable(new ColorDrawable());
        // Fires for any dismissal: a row tap, an outside touch or Back.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onShow(false);
                }
            }
        });
        window.showAsDropDown(anchor);
        if (listener != null) {
            // Reported only after the window has been asked to show.
            listener.onShow(true);
        }
    }
}

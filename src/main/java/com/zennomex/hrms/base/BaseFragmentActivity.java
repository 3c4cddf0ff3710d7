/*
 * Sets or clears only the light-status-bar flag on the window's decor view, so status bar icons
 * draw dark or light; every other system UI flag is read first and written back unchanged.
 */
package com.zennomex.hrms.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;

public class BaseFragmentActivity extends FragmentActivity {

    /**
     * Dark icons on the status bar when darkFont, light ones otherwise.
     */
    public void setStatusBar(boolean darkFont) {
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (darkFont) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}

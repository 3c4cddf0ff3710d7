package com.zennomex.hrms.base;

import android.os.Build;

import com.zennomex.hrms.utils.DeviceUtil;
import com.zennomex.hrms.utils.Utils;

public class BaseSwipeActivity extends BaseFragmentActivity {

    /**
     * Colours the status bar: the drawable where dark icons can't be had (below API 23 on devices
     * that are neither MIUI nor Flyme), the colour otherwise.
     */
    public void setNormalStatusBar(boolean darkFont, int drawableRes, int colorRes) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !DeviceUtil.isMiui() && !DeviceUtil.isFlyme()) {
            getWindow().setBackgroundDrawable(Utils.getDrawable(drawableRes));
        } else {
            getWindow().setStatusBarColor(Utils.getColor(colorRes));
        }
        setStatusBar(darkFont);
    }
}

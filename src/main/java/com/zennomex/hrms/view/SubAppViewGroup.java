/*
 * A vertical, centred column of a 36 dp square icon above a centred dark-text title; callers set
 * the title through setTitle and load the picture into getImageView themselves.
 */
package com.zennomex.hrms.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennomex.hrms.R;

/**
 * A group shortcut of the application home: an icon above a title.
 */
public class SubAppViewGroup extends LinearLayout {
    private ImageView imageView;
    private TextView titleView;

    public SubAppViewGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 36 dp in pixels, e.g. 72 px at density 2, used for both width and height.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(size, size));
        titleView = new TextView(context);
        titleView.setTextColor(getResources().getColor(R.color.text_dark));
        titleView.setGravity(Gravity.CENTER);
        addView(titleView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Exposes the icon view so a caller can load an image into it; no image is set here.
     */
    public ImageView getImageView() {
        return imageView;
    }
}

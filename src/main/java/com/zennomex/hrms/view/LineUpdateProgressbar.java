package com.zennomex.hrms.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * The progress of an app's download as a line filling from the left.
 */
public class LineUpdateProgressbar extends UpdateProgressbar {
    public LineUpdateProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, getWidth() * getProgress() / 100f, getHeight(), paint);
    }
}

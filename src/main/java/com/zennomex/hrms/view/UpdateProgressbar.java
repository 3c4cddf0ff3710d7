/*
 * Draws a translucent dark veil over the whole view and a main-colour arc whose sweep follows
 * progress, starting at the top and running clockwise. setProgress stores the value and redraws;
 * subclasses reuse the shared paint and getProgress.
 */
package com.zennomex.hrms.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zennomex.hrms.R;

/**
 * The progress of an app's download, 0 to 100, as a ring over its icon.
 */
public class UpdateProgressbar extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public UpdateProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(context.getResources().getColor(R.color.main_color));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the width, e.g. 8 px on an 80 px view, and the oval is inset by
        // it on every side.
        float stroke = getWidth() / 10f;
        canvas.drawColor(Color.argb(96, 0, 0, 0));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        RectF oval = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // Sweep is progress × 3.6 degrees: 25 gives 90°, 100 a full circle; -90 starts it at
        // twelve o'clock.
        canvas.drawArc(oval, -90, progress * 3.6f, false, paint);
    }
}

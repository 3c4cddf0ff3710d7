package com.zennomex.hrms.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zennomex.hrms.R;

/**
 * An on/off switch. A tap does not switch it by itself: it asks its OnStateChangedListener
 * (toggleToOn or toggleToOff), which calls toggleSwitch once the change is made. Without a
 * listener a tap switches it. The state is the view's selected state.
 */
public class SwitchView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnStateChangedListener listener;

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView switchView);

        void toggleToOff(SwitchView switchView);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public void toggleSwitch(boolean on) {
        setSelected(on);
        invalidate();
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (listener == null) {
            toggleSwitch(!isSelected());
        } else if (isSelected()) {
            listener.toggleToOff(this);
        } else {
            listener.toggleToOn(this);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float r = h / 2;
        paint.setColor(getResources().getColor(isSelected() ? R.color.main_color : R.color.disabled_gray));
        canvas.drawRoundRect(0, 0, getWidth(), h, r, r, paint);
        paint.setColor(getResources().getColor(R.color.white));
        canvas.drawCircle(isSelected() ? getWidth() - r : r, r, r - 3, paint);
    }
}

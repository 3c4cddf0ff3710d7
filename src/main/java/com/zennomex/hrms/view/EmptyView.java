package com.zennomex.hrms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.zennomex.hrms.R;

/**
 * What a list shows while it has no rows: a placeholder picture above the layout's text. Hand it
 * to the list with setEmptyView.
 */
public class EmptyView extends TextView {
    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_empty, 0, 0);
    }
}

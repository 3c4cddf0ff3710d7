package com.zennomex.hrms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennomex.hrms.R;

/**
 * A page's header: a title between a left image button and a right text or image button. The
 * buttons stay hidden until they are set.
 */
public class BaseHeaderBar extends RelativeLayout {
    private TextView tvTitle;
    private ImageView ivLeft;
    private TextView tvRight;
    private ImageView ivRight;

    public BaseHeaderBar(Context context) {
        this(context, null);
    }

    public BaseHeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_base_header_bar, this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        tvRight = (TextView) findViewById(R.id.tv_right);
        ivRight = (ImageView) findViewById(R.id.iv_right);
    }

    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    /**
     * Shows the left button with the image, or the back arrow for 0.
     */
    public void setLeftImageButton(int res, OnClickListener listener) {
        ivLeft.setImageResource(res == 0 ? R.drawable.ic_back : res);
        ivLeft.setOnClickListener(listener);
        ivLeft.setVisibility(View.VISIBLE);
    }

    public void setRightTextButton(CharSequence text, OnClickListener listener) {
        tvRight.setText(text);
        tvRight.setOnClickListener(listener);
        tvRight.setVisibility(View.VISIBLE);
    }

    public void setRightImageButton(int res, OnClickListener listener) {
        ivRight.setImageResource(res);
        ivRight.setOnClickListener(listener);
        ivRight.setVisibility(View.VISIBLE);
    }
}

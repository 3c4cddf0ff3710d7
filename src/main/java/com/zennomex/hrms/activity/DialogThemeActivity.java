/*
 * A single-screen message box: onCreate fills the text view from the intent extra and wires the
 * confirm view to finish, with no result returned.
 */
package com.zennomex.hrms.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennomex.hrms.R;
import com.zennomex.hrms.base.BaseFragmentActivity;

/**
 * Shows the "content" extra as a dialog whose one button closes it.
 */
public class DialogThemeActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain tv_content and tv_confirm, or the lookups below return null.
        setContentView(R.layout.activity_dialog_theme);
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("content"));
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

package com.zennomex.hrms;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.zennomex.hrms.base.BaseFragmentActivity;
import com.zennomex.hrms.bean.PushBean;
import com.zennomex.hrms.fragment.MulApplicationFragment;
import com.zennomex.hrms.utils.StatusBarUtil;
import com.zennomex.message.receiver.JPushReceiver;

/**
 * The main screen after login: the application page above a bottom bar.
 */
public class MainActivity extends BaseFragmentActivity {
    private View bottomBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new MulApplicationFragment()).commit();
        }
        bottomBar = findViewById(R.id.ll_bottom);
        // A push tapped while the app was in the background comes here through the login screen.
        Bundle extra = getIntent().getBundleExtra("BUNDLE_EXTRA");
        PushBean pushBean = extra == null ? null : (PushBean) extra.getParcelable("PUSH_BEAN");
        if (pushBean != null && savedInstanceState == null) {
            new JPushReceiver().openPage(pushBean, this);
        }
    }

    /**
     * Greys the bottom bar while a popup is open over the page.
     */
    public void setBottomGray(boolean gray) {
        bottomBar.setBackgroundColor(gray ? Color.GRAY : Color.WHITE);
    }
}

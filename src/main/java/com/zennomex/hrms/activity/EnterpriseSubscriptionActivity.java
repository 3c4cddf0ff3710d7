/*
 * Shows two subscription tabs that swap one FrameLayout between MySubscriptionFragment (tab 0,
 * shown first) and GetatableSubScriptionFragment (tab 1). ButterKnife binds the views before
 * listeners are attached, and fragmentManager is set before the first setTabSelection. The
 * selected tab is marked by disabling its label and underline and showing its indicator, after
 * clearSelection has re-enabled both tabs. onDestroy removes the click listeners again.
 */
package com.zennomex.hrms.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennomex.hrms.R;
import com.zennomex.hrms.base.BaseFragmentActivity;
import com.zennomex.hrms.fragment.GetatableSubScriptionFragment;
import com.zennomex.hrms.fragment.MySubscriptionFragment;
import com.zennomex.hrms.utils.DeviceUtil;
import com.zennomex.hrms.utils.StatusBarUtil;
import com.zennomex.hrms.utils.Utils;

public class EnterpriseSubscriptionActivity extends BaseFragmentActivity implements View.OnClickListener{

    @BindView(R.id.img_enterprise_subscription_back)
    ImageView imgEnterpriseSubscriptionBack;
    @BindView(R.id.txt_my_subscription)
    TextView txtMySubscription;
    @BindView(R.id.txt_can_be_subscription)
    TextView txtCanBeSubscription;
    @BindView(R.id.view_my_subscription)
    View viewMySubscription;
    @BindView(R.id.view_can_be_subscription)
    View viewCanBeSubscription;
    @BindView(R.id.enterprise_subscription_frameLayout)
    FrameLayout enterpriseSubscriptionFrameLayout;

    private FragmentManager fragmentManager;
    /**
     * Each fragment is created on its tab's first selection and reused by later selections of that
     * tab.
     */
    private MySubscriptionFragment mySubscriptionFragment;
    private GetatableSubScriptionFragment getatableSubScriptionFragment;

    /**
     * Starts the screen with a plain intent; it reads no extras.
     */
    public static void actionStart(Context context){
        Intent intent =new Intent(context, EnterpriseSubscriptionActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
        setContentView(R.layout.activity_enterprise_subscription);
        setStatusBar(true);
        View mStatusBarView = findViewById(R.id.id_statusbar_view);
        // Same status bar rule as other screens: the drawable background below Android M on
        // devices that are neither MIUI nor Flyme, and white otherwise.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !DeviceUtil.isMiui() && !DeviceUtil.isFlyme()) {
            mStatusBarView.setBackground(Utils.getDrawable(R.drawable.information_statusbar_bg));
        } else {
            mStatusBarView.setBackgroundColor(Utils.getColor(R.color.white));
        }
        LinearLayout.LayoutParams mStatusBarViewLp = new LinearLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil
                .getStatusBarHeight(Utils.getContext()));
        mStatusBarView.setLayoutParams(mStatusBarViewLp);
        // Must precede initListener, since the bound fields are null until bind runs.
        ButterKnife.bind(this);
        initListener();
        // Must be assigned before setTabSelection, which begins a transaction on it.
        fragmentManager=getSupportFragmentManager();
        setTabSelection(0);

    }
    private void initListener() {
        imgEnterpriseSubscriptionBack.setOnClickListener(this);
        txtMySubscription.setOnClickListener(this);
        txtCanBeSubscription.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_enterprise_subscription_back:
                //退出当前界面
                finish();
                break;
            case R.id.txt_can_be_subscription:
                //可订阅
                setTabSelection(1);
                break;
            case R.id.txt_my_subscription:
                //我的订阅
                setTabSelection(0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and detaches the activity from the three bound views.
        clearListener();
    }

    private void clearListener() {
        imgEnterpriseSubscriptionBack.setOnClickListener(null);
        txtMySubscription.setOnClickListener(null);
        txtCanBeSubscription.setOnClickListener(null);
    }

    /**
     * 设置fragment
     * @param position
     */
    private void setTabSelection(int position) {
        // Both tabs are re-enabled first, so only the tab chosen below ends up disabled.
        clearSelection();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        switch (position){
            case 0:
                // A disabled view delivers no click, so tapping the tab already selected does not
                // rerun the transaction.
                txtMySubscription.setEnabled(false);
                viewMySubscription.setEnabled(false);
                viewMySubscription.setVisibility(View.VISIBLE);
                viewCanBeSubscription.setVisibility(View.INVISIBLE);
                // Tab 0 is replaced in on every show, so on its first show after a recreation it
                // takes the place of the fragment restored into the container. Each fragment
                // instance is kept in a field and reused, but replace destroys the view of
                // whatever was in the container.
                if (mySubscriptionFragment==null){
                    mySubscriptionFragment=new MySubscriptionFragment();
                    fragmentTransaction.replace(R.id.enterprise_subscription_frameLayout,mySubscriptionFragment);
                }else {
                    fragmentTransaction.replace(R.id.enterprise_subscription_frameLayout,mySubscriptionFragment);
                }
                break;
            case 1:
                txtCanBeSubscription.setEnabled(false);
                viewCanBeSubscription.setEnabled(false);
                viewMySubscription.setVisibility(View.INVISIBLE);
                viewCanBeSubscription.setVisibility(View.VISIBLE);
                // Like tab 0, both branches replace the container; the null check only decides
                // whether a new instance is created.
                if (getatableSubScriptionFragment==null){
                    getatableSubScriptionFragment=new GetatableSubScriptionFragment();
                    fragmentTransaction.replace(R.id.enterprise_subscription_frameLayout,getatableSubScriptionFragment);
                }else {
                    fragmentTransaction.replace(R.id.enterprise_subscription_frameLayout,getatableSubScriptionFragment);
                }
                break;
            // Any other position commits an empty transaction and leaves both tabs enabled.
            default:
                break;
        }
        // commit is asynchronous, so the fragment swap happens later on the main thread, not
        // before this method returns.
        fragmentTransaction.commit();
    }

    /**
     * 把选项全部置于未选状态
     */
    private void clearSelection() {
        // Enabled state means unselected for both labels and underline views.
        txtMySubscription.setEnabled(true);
        viewMySubscription.setEnabled(true);
        txtCanBeSubscription.setEnabled(true);
        viewCanBeSubscription.setEnabled(true);
    }
}

package com.zennomex.hrms.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;

import com.zennomex.hrms.bean.ApplicationBean;
import com.zennomex.hrms.bean.ApplicationBeanBiz;
import com.zennomex.hrms.view.UpdateProgressbar;

/**
 * A page of apps: its subclass inflates setContentView() into mRootView and gives the bar and the
 * continue button that show an app, and the apps open through one AppOpener.
 */
public abstract class BaseAppFragment extends Fragment {
    protected View mRootView;
    protected View mStatusBarView;

    private AppOpener appOpener = new AppOpener() {
        @Override
        protected Activity getActivity() {
            return BaseAppFragment.this.getActivity();
        }

        @Override
        protected UpdateProgressbar getProgressBar(String id) {
            return BaseAppFragment.this.getProgressBar(id);
        }

        @Override
        protected RelativeLayout getRltContinueBtn(String id) {
            return BaseAppFragment.this.getRltContinueBtn(id);
        }
    };

    protected abstract int setContentView();

    /** The bar that shows the download of the app with this menu id now, or null. */
    protected abstract UpdateProgressbar getProgressBar(String id);

    protected abstract RelativeLayout getRltContinueBtn(String id);

    public abstract void onBindView(Bundle savedInstanceState);

    /** The colour of the page's status bar strip. */
    public abstract int setStatusBarColor();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onBindView(savedInstanceState);
    }

    protected void openOrDownloadPage(ApplicationBean bean, UpdateProgressbar progressbar, RelativeLayout rltContinue, String pushExtra) {
        appOpener.openOrDownloadPage(bean, progressbar, rltContinue, pushExtra);
    }

    protected void setResultAppList(ApplicationBeanBiz resultAppList) {
        appOpener.setResultAppList(resultAppList);
    }
}

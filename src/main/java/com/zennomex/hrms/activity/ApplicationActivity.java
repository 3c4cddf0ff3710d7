/*
 * Builds a four-column grid from the application menu passed as a JSON extra. ApplicationBeanBiz
 * parses the menu, getApps flattens it into header and app rows, and ApplicationManageAdapter
 * shows them with two item layouts. A tap on an app under maintenance shows a dialog; any other
 * app goes to AppOpener, which finds that row's progress bar and continue button by id through the
 * adapter. Subclasses can change the title and the rows by overriding getPageTitle and getApps.
 */
package com.zennomex.hrms.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennomex.hrms.R;
import com.zennomex.hrms.adapter.ApplicationManageAdapter;
import com.zennomex.hrms.adapter.OnRecyclerViewItemClickListener;
import com.zennomex.hrms.base.AppOpener;
import com.zennomex.hrms.base.BaseSwipeActivity;
import com.zennomex.hrms.bean.ApplicationBean;
import com.zennomex.hrms.bean.ApplicationBeanBiz;
import com.zennomex.hrms.view.DialogMaintain;
import com.zennomex.hrms.view.DividerGridItemDecoration;
import com.zennomex.hrms.view.UpdateProgressbar;

import java.util.ArrayList;

/**
 * Every group's apps of the menu in the "resultAppList" extra (the menu as the server sent it),
 * in a grid with group headers; a tap opens or downloads the app.
 */
public class ApplicationActivity extends BaseSwipeActivity {
    protected ApplicationBeanBiz appBiz;
    private ApplicationManageAdapter mAdapter;
    private final ArrayList<ApplicationBean> mDataList = new ArrayList<>();

    /**
     * AppOpener reaches the views of a download through these lookups, which need mAdapter to be
     * set in onCreate.
     */
    private final AppOpener appOpener = new AppOpener() {
        @Override
        protected Activity getActivity() {
            return ApplicationActivity.this;
        }

        @Override
        protected UpdateProgressbar getProgressBar(String id) {
            return mAdapter.getProgressBarById(id);
        }

        @Override
        protected RelativeLayout getRltContinueBtn(String id) {
            return mAdapter.getContinueBtnById(id);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application);
        setStatusBar(true);
        // The menu is parsed before getApps runs below, since getApps reads appBiz.
        appBiz = new ApplicationBeanBiz().pareJson(getIntent().getStringExtra("resultAppList"));
        ((TextView) findViewById(R.id.txt_title)).setText(getPageTitle());
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter, the click listener and the span lookup all index this one list by position,
        // so they stay in step.
        mDataList.addAll(getApps());
        mAdapter = new ApplicationManageAdapter(this, mDataList, R.layout.layout_fragment_application_item_one,
                R.layout.layout_fragment_application_item_two);
        mAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                // Only ViewHolderTwo rows carry the progress bar and continue button that
                // AppOpener needs.
                if (vh instanceof ApplicationManageAdapter.ViewHolderTwo) {
                    ApplicationManageAdapter.ViewHolderTwo viewHolder = (ApplicationManageAdapter.ViewHolderTwo) vh;
                    ApplicationBean applicationBean = mDataList.get(position);
                    // A maintenance status of "start" shows the dialog with the app's maintenance
                    // description instead of opening the app.
                    if ("start".equals(applicationBean.getMaintenanceStatus())) {
                        new DialogMaintain(ApplicationActivity.this, R.style.Dialog_No_Border)
                                .setMaintainMsg(applicationBean.getMaintenanceDescribe()).show();
                    } else {
                        appOpener.openOrDownloadPage(applicationBean, viewHolder.progressbar, viewHolder.rltContinue, null);
                    }
                }
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With four spans, a group header fills a whole row and each app takes one cell,
                // so apps sit four to a row under their header.
                return mDataList.get(position).isCatalogue() ? 4 : 1;
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.id_application_recyclerview);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the download state each time the screen comes back, since that state may have
        // changed while the screen was hidden.
        mAdapter.downInfoChanged();
    }

    protected String getPageTitle() {
        return getString(R.string.to_all_application);
    }

    /** The rows of the grid: each group's header and apps. */
    protected ArrayList<ApplicationBean> getApps() {
        return appBiz.getCateoriesForRecyclerView(false);
    }
}

package com.zennomex.hrms.activity;

import com.zennomex.hrms.bean.ApplicationBean;

import java.util.ArrayList;

/**
 * The apps of one group (the "index" extra) of the menu in the "resultAppList" extra, opened as
 * ApplicationActivity opens them.
 */
public class SubAppActivity extends ApplicationActivity {

    @Override
    protected String getPageTitle() {
        return appBiz.getCateoryAppList().get(getIntent().getIntExtra("index", 0)).getTitle();
    }

    @Override
    protected ArrayList<ApplicationBean> getApps() {
        return appBiz.getCateoryAppList().get(getIntent().getIntExtra("index", 0)).getmDataList();
    }
}

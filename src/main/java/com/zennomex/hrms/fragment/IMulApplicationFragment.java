package com.zennomex.hrms.fragment;

import com.zennomex.hrms.bean.ApplicationGroupBean;
import com.zennomex.hrms.bean.Company;
import com.zennomex.hrms.view.banner.LoopModel;

import java.util.ArrayList;

/**
 * What MulAppFragPresenter tells the application home.
 */
public interface IMulApplicationFragment {
    void updateLoop(ArrayList<LoopModel> loopModels);

    void updateLoopError();

    void onSubMenuUpdate(ArrayList<ApplicationGroupBean> data);

    /** The groups of apps, or null when the menu could not be loaded. */
    void onCommonAppUpdate(ArrayList<ApplicationGroupBean> data);

    void onOrgList(ArrayList<Company> companies);

    void onAppVersion(String appVersion, String minVersion, String updateInfor, String updateUrl);
}

/*
 * Groups menu applications under one title and icon.
 */
package com.zennomex.hrms.bean;

import java.util.ArrayList;

/**
 * A category of the menu with its applications.
 */
public class ApplicationGroupBean {
    private String title;
    private String icon;
    /**
     * Starts as an empty list, so getmDataList gives a list that can be added to without a null
     * check unless setmDataList(null) is called; the getter hands out the live list, so changes to
     * it change the group.
     */
    private ArrayList<ApplicationBean> mDataList = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public ArrayList<ApplicationBean> getmDataList() {
        return mDataList;
    }

    public void setmDataList(ArrayList<ApplicationBean> mDataList) {
        this.mDataList = mDataList;
    }
}

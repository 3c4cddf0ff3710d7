/*
 * Carries one menu application's server fields as strings, plus a catalogue flag, with plain
 * getters and setters and no checks. It is Serializable, and every field is a String or boolean,
 * so a whole bean can travel in an Intent or Bundle. HotpatchDataBaseUtils stores five of its
 * fields for each installed app. BaseContactAppActivity uses its menu type, id, name and contact
 * add path to open a contact page.
 */
package com.zennomex.hrms.bean;

import java.io.Serializable;

/**
 * An application of the menu, as ApplicationBeanBiz reads it from the server.
 */
public class ApplicationBean implements Serializable {
    private String title;
    /**
     * Stored as text in the hotpatch table and read back unchanged; nothing here parses it, so
     * "1.10" and "1.9" are just two different strings.
     */
    private String menuVersion;
    private String menuVersionDesc;
    private String menuResource;
    private String fileSize;
    private String menuIcon;
    /**
     * Keys the hotpatch table and names the app's folder: a local app's pages lie under
     * www/<menuId>/ in the files directory.
     */
    private String menuId;
    private String mIsAttached;
    private String mIsShow;
    private String menuName;
    private String menuDesc;
    private String mIsMandatory;
    private String menuSeq;
    /**
     * Only the exact string "LOCAL" makes BaseContactAppActivity open the page from local files;
     * any other value, null included, opens it as an online URL.
     */
    private String menuType;
    /**
     * One of the five columns HotpatchDataBaseUtils saves and reads back; the bean does not check
     * its form.
     */
    private String menuLocalPath;
    private String mIsSilenceUpdate;
    private String mIsForceUpdate;
    private String creationDate;
    /**
     * Kept for each installed app in the hotpatch table. As a string, it is compared as text, and
     * "Y".equals(value) gives false for null without a separate check.
     */
    private String isCoverNavBar;
    private String showConer;
    private String defaultDownload;
    private String parentCorpName;
    private String lineCode;
    private String interfaceCode;
    private String contactAddPath;
    private String contactDetailPath;
    private String contactMainPath;
    private String maintenanceStatus;
    private String estimatedEndTime;
    private String estimatedStartingTime;
    private String maintenanceDescribe;
    /**
     * The only field that is not a String; it is false until setCatalogue(true) is called.
     */
    private boolean catalogue;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setMenuVersion(String menuVersion) {
        this.menuVersion = menuVersion;
    }

    public String getMenuVersion() {
        return menuVersion;
    }

    public void setMenuVersionDesc(String menuVersionDesc) {
        this.menuVersionDesc = menuVersionDesc;
    }

    public void setMenuResource(String menuResource) {
        this.menuResource = menuResource;
    }

    public String getMenuResource() {
        return menuResource;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setMenuIcon(String menuIcon) {
        this.menuIcon = menuIcon;
    }

    public String getMenuIcon() {
        return menuIcon;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setmIsAttached(String mIsAttached) {
        this.mIsAttached = mIsAttached;
    }

    public void setmIsShow(String mIsShow) {
        this.mIsShow = mIsShow;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuDesc(String menuDesc) {
        this.menuDesc = menuDesc;
    }

    public void setmIsMandatory(String mIsMandatory) {
        this.mIsMandatory = mIsMandatory;
    }

    public void setMenuSeq(String menuSeq) {
        this.menuSeq = menuSeq;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public String getMenuType() {
        return menuType;
    }

    public void setMenuLocalPath(String menuLocalPath) {
        this.menuLocalPath = menuLocalPath;
    }

    public String getMenuLocalPath() {
        return menuLocalPath;
    }

    public void setmIsSilenceUpdate(String mIsSilenceUpdate) {
        this.mIsSilenceUpdate = mIsSilenceUpdate;
    }

    public void setmIsForceUpdate(String mIsForceUpdate) {
        this.mIsForceUpdate = mIsForceUpdate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public void setIsCoverNavBar(String isCoverNavBar) {
        this.isCoverNavBar = isCoverNavBar;
    }

    public String getIsCoverNavBar() {
        return isCoverNavBar;
    }

    public void setShowConer(String showConer) {
        this.showConer = showConer;
    }

    public void setDefaultDownload(String defaultDownload) {
        this.defaultDownload = defaultDownload;
    }

    public String getDefaultDownload() {
        return defaultDownload;
    }

    public void setParentCorpName(String parentCorpName) {
        this.parentCorpName = parentCorpName;
    }

    public void setLineCode(String lineCode) {
        this.lineCode = lineCode;
    }

    public void setInterfaceCode(String interfaceCode) {
        this.interfaceCode = interfaceCode;
    }

    public void setContactAddPath(String contactAddPath) {
        this.contactAddPath = contactAddPath;
    }

    public String getContactAddPath() {
        return contactAddPath;
    }

    public void setContactDetailPath(String contactDetailPath) {
        this.contactDetailPath = contactDetailPath;
    }

    public void setContactMainPath(String contactMainPath) {
        this.contactMainPath = contactMainPath;
    }

    public void setMaintenanceStatus(String maintenanceStatus) {
        this.maintenanceStatus = maintenanceStatus;
    }

    public String getMaintenanceStatus() {
        return maintenanceStatus;
    }

    public void setEstimatedEndTime(String estimatedEndTime) {
        this.estimatedEndTime = estimatedEndTime;
    }

    public void setEstimatedStartingTime(String estimatedStartingTime) {
        this.estimatedStartingTime = estimatedStartingTime;
    }

    public void setMaintenanceDescribe(String maintenanceDescribe) {
        this.maintenanceDescribe = maintenanceDescribe;
    }

    public String getMaintenanceDescribe() {
        return maintenanceDescribe;
    }

    public void setCatalogue(boolean catalogue) {
        this.catalogue = catalogue;
    }

    public boolean isCatalogue() {
        return catalogue;
    }
}

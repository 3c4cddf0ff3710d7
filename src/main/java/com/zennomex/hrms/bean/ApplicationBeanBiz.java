/*
 * Parses a JSON menu response into version data, company details and lists of application beans,
 * then answers lookups over the parsed apps. pareJson is the entry point: it stores the raw text,
 * fills versionData and company, and rebuilds the mine, contact, common and category lists through
 * getAppList. It then joins mine, category and contact apps into allAppList. The default-download,
 * same-resource and menu-id lookups read only allAppList, so they see an app only after a parse
 * has reached that last step. One instance can be parsed again, and each parse replaces the
 * earlier lists.
 */
package com.zennomex.hrms.bean;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationBeanBiz {
    /**
     * 我的应用列表
     */
    private ArrayList<ApplicationBean> mineAppList;
    /**
     * 常用类数据
     */
    private ArrayList<ApplicationBean> commonAppList;
    /**
     * 联系人类
     */
    private ArrayList<ApplicationBean> contactAppList;
    /**
     * 分类应用列表
     */
    private ArrayList<ApplicationGroupBean> cateoryAppList;
    /**
     * 所有应用列表
     */
    private ArrayList<ApplicationBean> allAppList;
    /**
     * Sized to three by the constructor; pareJson overwrites each slot, and optString without a
     * default stores an empty string for a missing key.
     */
    private String[] versionData;
    /**
     * 公司信息
     */
    private Company company;
    /**
     * 原始返回数据
     */
    private String resultAppList;

    /**
     * Every list starts empty and company is non-null, so calls made before any parse find empty
     * lists rather than null.
     */
    public ApplicationBeanBiz() {
        this.mineAppList = new ArrayList<>();
        this.commonAppList = new ArrayList<>();
        this.cateoryAppList = new ArrayList<>();
        this.contactAppList = new ArrayList<>();
        this.allAppList = new ArrayList<>();
        this.versionData = new String[3];
        this.company = new Company();
    }

    /**
     * Returns this so a parse can be chained with a getter. Mine, contact and common lists are
     * cleared and refilled in place, so a list taken earlier from their getters shows the new
     * data. The category list and allAppList are replaced by new objects, so earlier references to
     * those keep the old contents.
     */
    public ApplicationBeanBiz pareJson(String result) {
        try {
            resultAppList = result;
            // Text that is not a JSON object throws here, after resultAppList is stored but before
            // any other field changes.
            JSONObject jsonObject = new JSONObject(result);
            versionData[0] = jsonObject.optString("appVersion");
            versionData[1] = jsonObject.optString("appResource");
            versionData[2] = jsonObject.optString("appVersionInfo");

            company.setOrganizationId(jsonObject.optString("organizationId", ""));
            company.setName(jsonObject.optString("corpName", ""));
            company.setLogo(jsonObject.optString("corpLogoUrl", ""));
            company.setIsMasterOrganization(jsonObject.optString("isMasterOrganization", ""));

            // getJSONObject throws if menuCateories is absent, which ends the parse with version
            // and company data already updated and every list unchanged.
            JSONObject menuCateories = jsonObject.getJSONObject("menuCateories");

            // optJSONArray yields null for a missing key, and getAppList turns null into an empty
            // list, so absent mine or contact menus are not an error.
            JSONArray mineArray = menuCateories.optJSONArray("mineMenus");
            // Cleared before getAppList runs, so if an entry lacks a required key the list is left
            // empty rather than holding the old apps.
            mineAppList.clear();
            mineAppList.addAll(getAppList(mineArray));

            JSONArray contactArray = menuCateories.optJSONArray("contactMenus");

            contactAppList.clear();
            contactAppList.addAll(getAppList(contactArray));

            // Only the menus of the first element are used; a missing key or an empty array throws
            // and skips the category list and allAppList.
            JSONArray commonArray = menuCateories.getJSONArray("commonsApplication")
                    .getJSONObject(0).getJSONArray("menus");

            commonAppList.clear();
            commonAppList.addAll(getAppList(commonArray));


            JSONArray cateryAppArray = menuCateories.getJSONArray("categoryMenus");
            // Must run before allAppList is built on the next step, since that step reads the
            // category groups.
            cateoryAppList = getCateoryAppList(cateryAppArray);

            // 获取返回结果对应的所有应用列表（不分类型）
            allAppList = getAllAppList();
        } catch (JSONException e) {
            // The exception is only printed; the method still returns this, and fields set before
            // the failing step keep their new values.
            e.printStackTrace();
        }


        return this;
    }

    /**
     * Builds one group per element, each with its title, icon and parsed menus. The field is reset
     * to a new list first, so a failure part-way leaves the groups read so far, both in the field
     * and in the returned list. A JSONException from getAppList for one group is caught here and
     * ends the loop.
     */
    private ArrayList<ApplicationGroupBean> getCateoryAppList(JSONArray cateryArray) {
        cateoryAppList = new ArrayList<>();

        try {
            for (int i = 0; i < cateryArray.length(); i++) {
                ApplicationGroupBean applicationGroupBean = new ApplicationGroupBean();
                JSONObject jsonObject = cateryArray.getJSONObject(i);
                // cateoryName, categoryIcon and menus are required; a missing one stops the loop
                // at this group.
                applicationGroupBean.setTitle(jsonObject.getString("cateoryName"));
                applicationGroupBean.setIcon(jsonObject.getString("categoryIcon"));
                JSONArray menu = jsonObject.getJSONArray("menus");
                applicationGroupBean.setmDataList(getAppList(menu));
                cateoryAppList.add(applicationGroupBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return cateoryAppList;
    }

    /**
     * Maps each JSON object in the array to a new ApplicationBean, in array order. A null array
     * gives an empty list. Keys read with getString are required, and a missing one throws out of
     * the whole call, so no partial list is returned. Keys read with optString become an empty
     * string, or the given default, when absent.
     */
    public ArrayList<ApplicationBean> getAppList(JSONArray appArray) throws JSONException {
        ArrayList<ApplicationBean> list = new ArrayList<>();
        if (appArray != null) {
            for (int i = 0; i < appArray.length(); i++) {
                ApplicationBean applicationBean = new ApplicationBean();
                // getJSONObject also throws when an element is not a JSON object.
                JSONObject jsonObject = appArray.getJSONObject(i);
                String menuVersion = jsonObject.getString("menuVersion");
                String menuVersionDesc = jsonObject.getString("menuVersionDesc");
                String menuResource = jsonObject.getString("menuResource");
                String fileSize = jsonObject.optString("fileSize");
                String menuIcon = jsonObject.optString("menuIcon");
                String menuId = jsonObject.getString("menuId");
                String isAttached = jsonObject.optString("isAttached");
                String isShow = jsonObject.optString("isShow");
                String menuName = jsonObject.getString("menuName");
                String menuDesc = jsonObject.optString("menuDesc");
                String isMandatory = jsonObject.optString("isMandatory");
                String menuSeq = jsonObject.optString("menuSeq");
                String menuType = jsonObject.getString("menuType");
                String menuLocalPath = jsonObject.getString("menuLocalPath");
                String isSilenceUpdate = jsonObject.optString("isSilenceUpdate");
                String isForceUpdate = jsonObject.optString("isForceUpdate");
                String creationDate = jsonObject.optString("creationDate");
                String isCoverNavBar = jsonObject.getString("isCoverNavBar");
                String showConer = jsonObject.optString("showConer");
                String lineCode = jsonObject.optString("lineCode");
                String interfaceCode = jsonObject.optString("interfaceCode");
                String contactAddPath = jsonObject.optString("contactAddPath");
                String contactDetailPath = jsonObject.optString("contactDetailPath");
                String contactMainPath = jsonObject.optString("contactMainPath");


                applicationBean.setLineCode(lineCode);
                applicationBean.setInterfaceCode(interfaceCode);

                applicationBean.setContactAddPath(contactAddPath);

                applicationBean.setContactDetailPath(contactDetailPath);

                applicationBean.setContactMainPath(contactMainPath);

                applicationBean.setMaintenanceStatus(jsonObject.optString("maintenanceStatus", ""));

                applicationBean.setEstimatedEndTime(jsonObject.optString("estimatedEndTime", ""));

                applicationBean.setEstimatedStartingTime(jsonObject.optString("estimatedStartingTime", ""));

                applicationBean.setMaintenanceDescribe(jsonObject.optString("maintenanceDescribe", ""));

                applicationBean.setMenuVersion(menuVersion);
                applicationBean.setMenuVersionDesc(menuVersionDesc);
                applicationBean.setMenuResource(menuResource);
                applicationBean.setFileSize(fileSize);
                applicationBean.setMenuIcon(menuIcon);
                applicationBean.setMenuId(menuId);
                applicationBean.setmIsAttached(isAttached);
                applicationBean.setmIsShow(isShow);
                applicationBean.setMenuName(menuName);
                applicationBean.setMenuDesc(menuDesc);
                applicationBean.setmIsMandatory(isMandatory);
                applicationBean.setMenuSeq(menuSeq);
                applicationBean.setMenuType(menuType);
                applicationBean.setMenuLocalPath(menuLocalPath);
                applicationBean.setmIsSilenceUpdate(isSilenceUpdate);
                applicationBean.setmIsForceUpdate(isForceUpdate);
                applicationBean.setCreationDate(creationDate);
                applicationBean.setIsCoverNavBar(isCoverNavBar);
                applicationBean.setShowConer(showConer);

                // Compared with "Y" by getDefaultDownloadAppList.
                applicationBean.setDefaultDownload(jsonObject.optString("defaultDownload"));

                applicationBean.setParentCorpName(jsonObject.optString("parentCorpName", ""));
                list.add(applicationBean);
            }
        }

        return list;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    /**
     * Concatenates mine apps, then each group's apps in group order, then contact apps; common
     * apps are left out. An app listed in several sections appears once per section, so 2 mine
     * apps, groups of 3 and 1, and 2 contacts give 8 entries.
     */
    private ArrayList<ApplicationBean> getAllAppList() {
        ArrayList<ApplicationBean> appList = new ArrayList<>();

        for (ApplicationBean applicationBean : mineAppList) {
            appList.add(applicationBean);
        }

        for (ApplicationGroupBean applicationGroupBean : cateoryAppList) {
            for (ApplicationBean applicationBean : applicationGroupBean.getmDataList()) {
                appList.add(applicationBean);
            }
        }

        for (ApplicationBean applicationBean : contactAppList) {
            appList.add(applicationBean);
        }

        return appList;
    }

    /**
     * 获取默认下载应用列表
     */
    public ArrayList<ApplicationBean> getDefaultDownloadAppList() {
        // Keeps allAppList order. The constant-first equals makes a null defaultDownload count as
        // not "Y".
        ArrayList<ApplicationBean> appDefaultAppList = new ArrayList<>();

        for (ApplicationBean applicationBean : allAppList) {
            if ("Y".equals(applicationBean.getDefaultDownload())) {
                appDefaultAppList.add(applicationBean);
            }
        }

        return appDefaultAppList;
    }

    public ArrayList<ApplicationBean> getMineMenu() {
        return mineAppList;
    }

    public ArrayList<ApplicationBean> getContactAppList() {
        return contactAppList;
    }

    public void setContactAppList(ArrayList<ApplicationBean> contactAppList) {
        this.contactAppList = contactAppList;
    }

    public ArrayList<ApplicationBean> getCommonAppList() {
        return commonAppList;
    }

    public ArrayList<ApplicationGroupBean> getCateoryAppList() {
        return cateoryAppList;
    }

    /**
     * Flattens the groups into one list: each group becomes a header bean carrying only its title,
     * with the catalogue flag set, followed by that group's apps. With isToAll a final marker bean
     * titled to_all_application_list is appended. Groups of 2 and 3 apps give 1 + 2 + 1 + 3 = 7
     * entries, or 8 with isToAll.
     */
    public ArrayList<ApplicationBean> getCateoriesForRecyclerView(boolean isToAll) {
        ArrayList<ApplicationBean> applicationBeenList = new ArrayList<>();

        for (int i = 0; i < cateoryAppList.size(); i++) {
            ApplicationBean applicationBean = new ApplicationBean();
            applicationBean.setTitle(cateoryAppList.get(i).getTitle());
            applicationBean.setCatalogue(true);
            applicationBeenList.add(applicationBean);
            applicationBeenList.addAll(cateoryAppList.get(i).getmDataList());
        }

        if (isToAll) {
            ApplicationBean applicationBean = new ApplicationBean();
            applicationBean.setTitle("to_all_application_list");
            applicationBeenList.add(applicationBean);
        }

        return applicationBeenList;
    }

    /**
     * 查找所有应用列表中与目标应用 menuResource 相同的应用
     *
     * @param app 目标应用
     */
    public ArrayList<ApplicationBean> getSameUrlApplications(ApplicationBean app) {
        ArrayList<ApplicationBean> sameUrlAppList = new ArrayList<>();

        if (app == null) {
            return sameUrlAppList;
        }

        // A null target resource skips every entry, so the result is empty. The target app itself
        // is included when it is in allAppList.
        String targetUrl = app.getMenuResource();
        for (ApplicationBean applicationBean : allAppList) {
            if (targetUrl == null) {
                continue;
            }

            if (targetUrl.equals(applicationBean.getMenuResource())) {
                sameUrlAppList.add(applicationBean);
            }
        }

        return sameUrlAppList;
    }

    public ArrayList<ApplicationBean> getSameUrlApplicationByMenuId(String menuId) {
        // When no app has this menuId the lookup gives null, which getSameUrlApplications turns
        // into an empty list.
        return getSameUrlApplications(getApplicationByMenuId(menuId));
    }

    /**
     * 通过menuId查找所有应用列表中的application
     *
     * @param menuId
     */
    private ApplicationBean getApplicationByMenuId(String menuId) {
        // Returns the first match in allAppList order, so mine apps win over category and contact
        // apps. A null menuId matches nothing and yields null.
        Iterator<ApplicationBean> iterator = allAppList.iterator();
        while (iterator.hasNext()) {
            ApplicationBean applicationBean = iterator.next();
            if (menuId == null) {
                continue;
            }
            if (menuId.equals(applicationBean.getMenuId())) {
                return applicationBean;
            }
        }

        return null;
    }

    /**
     * new String[]{appVersion, appResource, appVersionInfo};
     */
    public String[] getVersionData() {
        // Returns the array itself, so a caller's writes are seen by later callers until the next
        // parse overwrites the slots.
        return versionData;
    }

    /**
     * 原始返回数据
     */
    public String getResultAppList() {
        // Kept even when parsing fails, since it is stored before the JSON is read.
        return resultAppList;
    }
}

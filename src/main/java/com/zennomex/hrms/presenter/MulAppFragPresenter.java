/*
 * Fetches the banner list and the organization's menu through asynchronous POSTs that carry the
 * saved token, and turns the JSON replies into calls on the fragment view. Menu replies are parsed
 * into currentAppBiz, which the getters expose afterwards. toggleOrg changes the organization used
 * by later menu loads, while banner loads take their organization as an argument. Every callback
 * checks viewDestroyed before touching the view, so the owner must call setViewDestroyed(true)
 * when the view goes away.
 */
package com.zennomex.hrms.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennomex.hrms.bean.ApplicationBeanBiz;
import com.zennomex.hrms.bean.Company;
import com.zennomex.hrms.fragment.IMulApplicationFragment;
import com.zennomex.hrms.http.HttpInfoBean;
import com.zennomex.hrms.http.OkHttpClientManager;
import com.zennomex.hrms.utils.LogUtils;
import com.zennomex.hrms.utils.SharedPreferenceUtils;
import com.zennomex.hrms.view.banner.LoopModel;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the application home from the server: the banners and the menu of the current
 * organization (its groups of apps, the organization list and the app's version data).
 */
public class MulAppFragPresenter {
    /**
     * Tag under which unparsable server responses are logged in full.
     */
    private static final String TAG = "MulAppFragPresenter";
    public static final String URL_BANNER = "i/api/banner/list";
    public static final String URL_MENU = "i/api/menu/list";

    private IMulApplicationFragment view;
    private ApplicationBeanBiz currentAppBiz;
    /** The organization chosen, null for the user's default one. */
    private String orgId;
    /**
     * Set only through setViewDestroyed; callbacks arriving afterwards still parse but skip all
     * view calls.
     */
    private boolean viewDestroyed;

    public MulAppFragPresenter(IMulApplicationFragment view) {
        this.view = view;
    }

    /**
     * putOpt leaves the key out for a null id, so null gives "{}" and "7" gives
     * {"organizationId":"7"}.
     */
    private static String orgParams(String orgId) {
        JSONObject params = new JSONObject();
        try {
            params.putOpt("organizationId", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    /**
     * Loads the banners of the organization (null: the default one).
     */
    public void updateLoop(String orgId) {
        // Uses the orgId argument, not the field, so banners do not follow toggleOrg.
        HttpInfoBean infoBean = new HttpInfoBean(URL_BANNER, "POST", SharedPreferenceUtils.getToken(), orgParams(orgId));
        OkHttpClientManager.postAsyn(infoBean, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                if (!viewDestroyed) {
                    view.updateLoopError();
                }
            }

            @Override
            public void onResponse(String response) {
                // Stays null when the body is not JSON or has no rows array, and both cases end in
                // updateLoopError.
                ArrayList<LoopModel> loopModels = null;
                try {
                    JSONArray rows = new JSONObject(response).optJSONArray("rows");
                    if (rows != null) {
                        loopModels = new Gson().fromJson(rows.toString(), new TypeToken<ArrayList<LoopModel>>() {
                        }.getType());
                    }
                } catch (JSONException e) {
                    LogUtils.e(TAG, response);
                }
                // Checked after parsing, because the view may have been destroyed while the
                // request was pending.
                if (viewDestroyed) {
                    return;
                }
                // An empty banner list is handled as an error, so the view never gets an empty
                // list from updateLoop.
                if (loopModels == null || loopModels.isEmpty()) {
                    view.updateLoopError();
                } else {
                    view.updateLoop(loopModels);
                }
            }
        });
    }

    /**
     * Loads the menu of the current organization; checkVersion also reports the app's version data.
     */
    public void getAppMenu(final boolean checkVersion) {
        // Uses the orgId field, which is null until toggleOrg sets it, so the default organization
        // is loaded first.
        HttpInfoBean infoBean = new HttpInfoBean(URL_MENU, "POST", SharedPreferenceUtils.getToken(), orgParams(orgId));
        OkHttpClientManager.postAsyn(infoBean, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                if (!viewDestroyed) {
                    view.onCommonAppUpdate(null);
                }
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // A reply without this key is turned into a JSONException so that it takes the
                    // same error path as a malformed body.
                    if (!object.has("menuCateories")) {
                        throw new JSONException("no menu");
                    }
                    // Assigned before the organization list is read and before the view check. A
                    // reply that fails later, or arrives after destruction, still replaces
                    // currentAppBiz.
                    currentAppBiz = new ApplicationBeanBiz().pareJson(response);
                    ArrayList<Company> companies = new ArrayList<>();
                    JSONArray orgs = object.optJSONArray("organizationList");
                    // A missing organization list gives an empty list; an entry without
                    // organizationId or corpName throws and sends the whole reply to the error
                    // path.
                    for (int i = 0; orgs != null && i < orgs.length(); i++) {
                        Company company = new Company();
                        company.setOrganizationId(orgs.getJSONObject(i).getString("organizationId"));
                        company.setName(orgs.getJSONObject(i).getString("corpName"));
                        companies.add(company);
                    }
                    if (viewDestroyed) {
                        return;
                    }
                    // The organization list is delivered before the two menu updates, and both
                    // menu calls get the same app list.
                    view.onOrgList(companies);
                    view.onSubMenuUpdate(currentAppBiz.getCateoryAppList());
                    view.onCommonAppUpdate(currentAppBiz.getCateoryAppList());
                    if (checkVersion) {
                        String[] versionData = currentAppBiz.getVersionData();
                        // Elements 0, 2 and 1 of versionData go out in that order, with
                        // minAppVersion taken from the raw reply in between.
                        view.onAppVersion(versionData[0], object.optString("minAppVersion"), versionData[2], versionData[1]);
                    }
                } catch (JSONException e) {
                    LogUtils.e(TAG, response);
                    if (!viewDestroyed) {
                        // The view learns of a failed menu load through a null app list, the same
                        // signal as a network error.
                        view.onCommonAppUpdate(null);
                    }
                }
            }
        });
    }

    /**
     * Switches to the organization and loads its menu.
     */
    public void toggleOrg(String orgId) {
        this.orgId = orgId;
        getAppMenu(false);
    }

    public ApplicationBeanBiz getCurrentAppBiz() {
        return currentAppBiz;
    }

    /**
     * The menu as the server sent it, null before it is loaded.
     */
    public String getCurrentAppList() {
        return currentAppBiz == null ? null : currentAppBiz.getResultAppList();
    }

    /**
     * True once the view is gone: no view calls after it.
     */
    public void setViewDestroyed(boolean viewDestroyed) {
        this.viewDestroyed = viewDestroyed;
    }
}

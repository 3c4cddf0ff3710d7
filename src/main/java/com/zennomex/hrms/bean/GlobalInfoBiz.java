/*
 * Parses the server's post-login settings and answers questions about them. getGlobalSetInfos
 * keeps the first row as a JSONObject and copies the nested user info out of it; every other
 * getter reads that kept row on each call.
 */
package com.zennomex.hrms.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device and user settings the server gives after login: {"rows":[{"accountNumber", "mobile",
 * "forbiddenShootScreen", "waterMark", "rootForbidden", "bindMobile", "doubleCheck", "deviceChange"
 * (each "Y" or "N"), "userInfo":{"empName", "avatar"}}]}.
 */
public class GlobalInfoBiz {
    /**
     * Starts as an empty object, so before any parse the string getters return "" and every flag
     * returns false.
     */
    private JSONObject info = new JSONObject();
    private UserInfo userInfo;

    public static class UserInfo {
        private String empName;
        private String avatar;

        public String getEmpName() {
            return empName;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    public void getGlobalSetInfos(String result) throws JSONException {
        // Throws JSONException when the text is not JSON, has no rows array, or the array is
        // empty; in that case info and userInfo keep their earlier values.
        info = new JSONObject(result).getJSONArray("rows").getJSONObject(0);
        JSONObject user = info.optJSONObject("userInfo");
        // Cleared first so that a response without userInfo does not leave the earlier user's data
        // behind.
        userInfo = null;
        if (user != null) {
            userInfo = new UserInfo();
            userInfo.empName = user.optString("empName");
            userInfo.avatar = user.optString("avatar");
        }
    }

    /**
     * Only the exact text "Y" counts as true; "N", "y", a missing key or a value such as the
     * boolean true (read as "true") all give false.
     */
    private boolean flag(String name) {
        return "Y".equals(info.optString(name));
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getAccountNumber() {
        return info.optString("accountNumber");
    }

    public String getUserMobile() {
        return info.optString("mobile");
    }

    public boolean isForbiddenShootScreen() {
        return flag("forbiddenShootScreen");
    }

    public boolean isWaterMark() {
        return flag("waterMark");
    }

    public boolean isRootForbiden() {
        return flag("rootForbidden");
    }

    public boolean isBindMobile() {
        return flag("bindMobile");
    }

    public boolean isDoubleCheck() {
        return flag("doubleCheck");
    }

    public boolean isDeviceChange() {
        return flag("deviceChange");
    }
}

/*
 * Turns a push-message JSON string into a PushBean holding its menu fields, extras and message
 * line id.
 */
package com.zennomex.hrms.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class PushBeanBiz {
    /**
     * Every key is read with optString, so a missing key becomes an empty string and never fails.
     * Only text that is not a JSON object makes the result null, after the stack trace is printed,
     * so callers must check for null.
     */
    public PushBean getPushByString(String result) {
        PushBean pushBean = new PushBean();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String messageLineId = jsonObject.optString("messageLineId");
            String menuId = jsonObject.optString("menuId");
            String menuLocalPath = jsonObject.optString("menuLocalPath");
            String extras = jsonObject.optString("extras");
            String menuResource = jsonObject.optString("menuResource");
            String menuType = jsonObject.optString("menuType");
            String menuName = jsonObject.optString("menuName");
            String isCoverNavBar = jsonObject.optString("isCoverNavBar");
            pushBean.setMenuId(menuId);
            pushBean.setExtras(extras);
            pushBean.setMenuLocalPath(menuLocalPath);
            pushBean.setMenuResource(menuResource);
            pushBean.setMenuType(menuType);
            pushBean.setMenuName(menuName);
            pushBean.setIsCoverNavBar(isCoverNavBar);
            pushBean.setMessageLineId(messageLineId);
        } catch (JSONException e) {
            e.printStackTrace();
            pushBean = null;
        }
        return pushBean;
    }
}

/*
 * Reduces the maintenance response to one flag and returns itself, so parsing and reading can be
 * chained in one expression.
 */
package com.zennomex.hrms.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the system maintenance notice: {"rows":[{"status":"Y"|"N", ...}]}, status Y while the
 * system is being maintained.
 */
public class MaintainBeanBiz {
    private boolean maintaining;

    public MaintainBeanBiz pareJson(String result) {
        try {
            JSONArray rows = new JSONObject(result).optJSONArray("rows");
            // False unless the first row's status is exactly "Y"; missing or empty rows give
            // false, and a first row that is not an object throws into the catch, which also gives
            // false.
            maintaining = rows != null && rows.length() > 0 && "Y".equals(rows.getJSONObject(0).optString("status"));
        } catch (JSONException e) {
            e.printStackTrace();
            maintaining = false;
        }
        return this;
    }

    public boolean isMaintaining() {
        return maintaining;
    }
}

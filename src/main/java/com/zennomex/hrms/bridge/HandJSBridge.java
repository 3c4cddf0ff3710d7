package com.zennomex.hrms.bridge;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class of actions a page calls through HandBridge by its simple name in com.zennomex.bridge.
 * HandBridge makes it with the no-arg constructor and hands it the page's activity.
 */
public abstract class HandJSBridge {
    private Activity activity;

    public HandJSBridge() {
    }

    /**
     * Runs the action with its arguments and answers through the callback. The actions are the
     * subclass's; this base has none.
     */
    public void execute(String action, JSONObject args, IBridge callback) {
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * The "PUSHEXTRA" the page was opened with (the extras of the push that opened it), or null.
     */
    public String getExtras() {
        return activity == null ? null : activity.getIntent().getStringExtra("PUSHEXTRA");
    }

    /**
     * What the contact app handed the page: its extras "skipUrl", "menuId", "contact_action_type"
     * and "contact_extra" (a JSON object's text) as one object, or null when it has no
     * "contact_extra".
     */
    public JSONObject getContactExtras() {
        Intent intent = activity == null ? null : activity.getIntent();
        if (intent == null || intent.getStringExtra("contact_extra") == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("skipUrl", intent.getStringExtra("skipUrl"));
            object.put("menuId", intent.getStringExtra("menuId"));
            object.put("contact_action_type", intent.getIntExtra("contact_action_type", 3));
            object.put("contact_extra", new JSONObject(intent.getStringExtra("contact_extra")));
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}

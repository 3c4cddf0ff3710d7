package com.zennomex.hrms.utils.cordovaplugin;

import android.app.Activity;
import android.content.Intent;

import com.zennomex.hrms.bean.CollectionBean;
import com.zennomex.hrms.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares a collected message through the share sheet and reports the outcome to its callback,
 * which may be null.
 */
public class YouTuiUtil {
    private Activity activity;
    private Callback callback;

    public interface Callback {
        void success(JSONObject object);

        void error(JSONObject object);
    }

    public YouTuiUtil(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Hands the message's page to the share sheet; a message with no page is reported as an error.
     */
    public void share(CollectionBean bean) {
        JSONObject result = new JSONObject();
        try {
            result.put("messageId", bean.getMessageId());
            if (activity == null || StringUtils.isEmpty(bean.getRedirectUrl())) {
                result.put("message", "nothing to share");
                if (callback != null) {
                    callback.error(result);
                }
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, bean.getRedirectUrl());
            activity.startActivity(Intent.createChooser(intent, "分享"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.success(result);
        }
    }

    /**
     * The share sheet asks for no permission, so there is no pending share to resume.
     */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onDestroy() {
        activity = null;
        callback = null;
    }
}

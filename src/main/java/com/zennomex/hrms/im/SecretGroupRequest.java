/*
 * Wraps OkHttpClientManager.postAsyn for the password room calls, turning the raw reply into one
 * of two outcomes on the given Callback. Every error path runs through the single fail helper, so
 * the toast and onFail always go together.
 */
package com.zennomex.hrms.im;

import android.content.Context;

import com.jrmf360.rylib.common.util.ToastUtil;
import com.zennomex.hrms.R;
import com.zennomex.hrms.http.HttpInfoBean;
import com.zennomex.hrms.http.OkHttpClientManager;
import com.zennomex.hrms.utils.SharedPreferenceUtils;
import com.zennomex.hrms.utils.Utils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a password room request with the user's token. A successful reply goes to onSuccess; a
 * refused one or a failed call to onFail, and its message is shown as a toast when a context is
 * given.
 */
public class SecretGroupRequest {

    public abstract static class Callback {
        /**
         * May throw JSONException while reading the reply; that is caught and handled as a
         * failure.
         */
        public abstract void onSuccess(JSONObject res) throws JSONException;

        public void onFail() {
        }
    }

    public static void post(final Context context, String url, JSONObject params, final Callback callback) {
        HttpInfoBean infoBean = new HttpInfoBean(url, "POST", SharedPreferenceUtils.getToken(), params.toString());
        OkHttpClientManager.postAsyn(infoBean, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                fail(Utils.getString(R.string.check_nerwork_status));
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject res = new JSONObject(response);
                    // A reply without a boolean "success" of true counts as refused.
                    if (res.optBoolean("success")) {
                        callback.onSuccess(res);
                    } else {
                        fail(res.optString("message", Utils.getString(R.string.try_latter)));
                    }
                } catch (JSONException e) {
                    // Also reached when callback.onSuccess throws, so a reply missing a field it
                    // needs shows the unknown error and calls onFail.
                    fail(Utils.getString(R.string.unknown_error));
                }
            }

            private void fail(String message) {
                // With no context the message is dropped, but onFail still runs.
                if (context != null) {
                    ToastUtil.showNoWaitToast(context, message);
                }
                callback.onFail();
            }
        });
    }
}

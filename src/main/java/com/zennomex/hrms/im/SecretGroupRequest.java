package com.zennomex.hrms.im;

import android.content.Context;

import com.jrmf360.rylib.common.util.ToastUtil;
import com.zennomex.hrms.R;
import com.zennomex.hrms.http.HttpInfoBean;
import com.zennomex.hrms.http.OkHttpClientManager;
import com.zennomex.hrms.utils.SharedPreferenceUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a password room request with the user's token. A successful reply goes to the callback;
 * a refused one shows the server's message, a failed call the network message.
 */
public class SecretGroupRequest {

    public interface Callback {
        void onSuccess(JSONObject res) throws JSONException;
    }

    public static void post(final Context context, String url, JSONObject params, final Callback callback) {
        HttpInfoBean infoBean = new HttpInfoBean(url, "POST", SharedPreferenceUtils.getToken(), params.toString());
        OkHttpClientManager.postAsyn(infoBean, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showNoWaitToast(context, context.getString(R.string.check_nerwork_status));
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject res = new JSONObject(response);
                    if (res.optBoolean("success")) {
                        callback.onSuccess(res);
                    } else {
                        ToastUtil.showNoWaitToast(context, res.optString("message", context.getString(R.string.try_latter)));
                    }
                } catch (JSONException e) {
                    ToastUtil.showNoWaitToast(context, context.getString(R.string.unknown_error));
                }
            }
        });
    }
}

/*
 * Asks "i/api/staff/detail" about one person, sending the session token, and fills the name,
 * account and mobile fields from the reply. Whether the "key" extra is present chooses whether
 * "user_id" is sent as "empCode" or "userId". Errors appear in the name field.
 */
package com.zennomex.hrms.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennomex.hrms.R;
import com.zennomex.hrms.base.BaseSwipeActivity;
import com.zennomex.hrms.http.HttpInfoBean;
import com.zennomex.hrms.http.OkHttpClientManager;
import com.zennomex.hrms.utils.SharedPreferenceUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a person's details from the server. The "user_id" extra is a user id, or an employee code
 * when the "key" extra is there.
 */
public class UserInfoActivity extends BaseSwipeActivity {

    /**
     * Sets only "user_id", not "key", so the value is sent as userId.
     */
    public static void startActivity(Activity activity, String userIdOrAccount) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        intent.putExtra("user_id", userIdOrAccount);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        setStatusBar(true);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        JSONObject params = new JSONObject();
        try {
            // Only the presence of "key" matters; its value is never read.
            params.put(getIntent().hasExtra("key") ? "empCode" : "userId", getIntent().getStringExtra("user_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpInfoBean infoBean = new HttpInfoBean("i/api/staff/detail", "POST", SharedPreferenceUtils.getToken(),
                params.toString());
        OkHttpClientManager.postAsyn(infoBean, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                // A network failure shows its message in the name field; the other fields stay as
                // the layout sets them.
                setText(R.id.txt_name, getString(R.string.check_nerwork_status));
            }

            @Override
            public void onResponse(String response) {
                try {
                    // Only the first element of "rows" is shown. A missing or empty "rows" throws
                    // JSONException and shows unknown_error. optString turns a missing field into
                    // "".
                    JSONObject staff = new JSONObject(response).getJSONArray("rows").getJSONObject(0);
                    setText(R.id.txt_name, staff.optString("empName"));
                    setText(R.id.txt_account, staff.optString("accountNumber"));
                    setText(R.id.txt_mobile, staff.optString("mobile"));
                } catch (JSONException e) {
                    setText(R.id.txt_name, getString(R.string.unknown_error));
                }
            }
        });
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}

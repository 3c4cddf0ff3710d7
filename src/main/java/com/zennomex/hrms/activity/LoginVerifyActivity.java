/*
 * Sends two requests with the same body shape: one asks the server to text a code to the typed
 * number, the other submits that code. Each request carries the token from the "token" extra. The
 * "success" boolean of each reply chooses the toast. A successful submit ends the screen with
 * RESULT_OK.
 */
package com.zennomex.hrms.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zennomex.hrms.R;
import com.zennomex.hrms.base.BaseSwipeActivity;
import com.zennomex.hrms.http.HttpInfoBean;
import com.zennomex.hrms.http.OkHttpClientManager;
import com.zennomex.hrms.utils.SharedPreferenceUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds a new mobile number with a code sent to it. The "token" extra is the session to bind it
 * to; the result is RESULT_OK once bound.
 */
public class LoginVerifyActivity extends BaseSwipeActivity implements View.OnClickListener {
    private EditText edtPhone;
    private EditText edtCode;
    /**
     * Session token sent with both requests, taken from the "token" extra in onCreate.
     */
    private String token;

    /**
     * Opens the screen for the current session's token. It is started without a request code, so
     * no caller receives its result.
     */
    public static void startActivityForReBindPhone(Activity activity) {
        Intent intent = new Intent(activity, LoginVerifyActivity.class);
        intent.putExtra("token", SharedPreferenceUtils.getToken());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_verify);
        setStatusBar(true);
        token = getIntent().getStringExtra("token");
        edtPhone = (EditText) findViewById(R.id.edt_phone);
        edtCode = (EditText) findViewById(R.id.edt_code);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.txt_get_code).setOnClickListener(this);
        findViewById(R.id.txt_exp).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_get_code:
                // Asks for a code to be sent; the code field is left out of the body.
                post("api/public/sendVerificationCode", false);
                break;
            case R.id.txt_exp:
                // Submits the number and the typed code; on success the screen closes.
                post("i/api/verificationCode", true);
                break;
        }
    }

    /**
     * Builds {"mobile": trimmed number, "type": "VerifyMobile"} and adds "code" when verify is
     * true. verify also chooses how the reply is handled.
     */
    private void post(String url, final boolean verify) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("mobile", edtPhone.getText().toString().trim());
            obj.put("type", "VerifyMobile");
            if (verify) {
                obj.put("code", edtCode.getText().toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn(new HttpInfoBean(url, "POST", token, obj.toString()),
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        toast("请求失败");
                    }

                    @Override
                    public void onResponse(String response) {
                        // Stays false when the reply is not JSON or has no boolean "success", so
                        // such a reply counts as a failure.
                        boolean success = false;
                        try {
                            success = new JSONObject(response).getBoolean("success");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The send-code reply only shows a toast; the screen stays open for the
                        // code to be typed.
                        if (!verify) {
                            toast(success ? "已发送" : "验证码发送失败");
                        } else if (success) {
                            toast("绑定成功");
                            // LoginActivity sees RESULT_OK and repeats the login.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            toast("验证码不正确，请重新输入");
                        }
                    }
                });
    }

    private void toast(String text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Runs an SMS verification step for either a second login check or a device-change check, chosen
 * by the "type" intent extra. onCreate must call initView, readIntent, initData and initEvent in
 * that order: initData masks the phone number and fills views, then requests a code at once. A
 * 60-second CountDownTimer hides the "get code" link while a code is pending, and a send failure
 * or the timer's end brings the link back. Submitting posts the typed code to an endpoint chosen
 * by type. On success LoginPresenter.getOtherLoginInfo runs with the same token, and the
 * ILoginListener callbacks set a result and finish.
 */
package com.zennomex.hrms.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zennomex.hrms.R;
import com.zennomex.hrms.base.BaseSwipeActivity;
import com.zennomex.hrms.http.HttpInfoBean;
import com.zennomex.hrms.http.OkHttpClientManager;
import com.zennomex.hrms.presenter.ILoginListener;
import com.zennomex.hrms.presenter.LoginPresenter;
import com.zennomex.hrms.utils.DeviceUtil;
import com.zennomex.hrms.utils.LogUtils;
import com.zennomex.hrms.utils.StatusBarUtil;
import com.zennomex.hrms.utils.Utils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class DoubleCheckActivity extends BaseSwipeActivity implements View.OnClickListener,ILoginListener{

    /**
     * Default used by readIntent when the intent has no "type" extra.
     */
    public static final int TYPE_DOUBLE_CHECK = 0;
    public static final int TYPE_DEVICE_CHANGE_CHECK = 1;
    private TextView txtTip;
    private TextView txtGetCode;
    private TextView txtCountDown;
    private EditText edtCode;
    private TextView txtExp;
    private ProgressBar progressBar;
    private ImageView imgBack;
    /**
     * Built once in initData and restarted by every getCheckCode; onDestroy cancels it.
     */
    private CountDownTimer timer;

    private String phone;
    private String token;
    private int type;
    private View mStatusBarView;
    private LoginPresenter loginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
        setContentView(R.layout.activity_double_check);
        mStatusBarView = findViewById(R.id.id_statusbar_view);
        // Below Android M, on devices that are neither MIUI nor Flyme, the placeholder gets the
        // drawable background; every other device gets plain white.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !DeviceUtil.isMiui() && !DeviceUtil.isFlyme()) {
            mStatusBarView.setBackground(Utils.getDrawable(R.drawable.information_statusbar_bg));
        } else {
            mStatusBarView.setBackgroundColor(Utils.getColor(R.color.white));
        }
        // The placeholder view is sized to the status bar height so the content starts below the
        // translucent status bar.
        LinearLayout.LayoutParams mStatusBarViewLp = new LinearLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil
                .getStatusBarHeight(Utils.getContext()));
        mStatusBarView.setLayoutParams(mStatusBarViewLp);
        setStatusBar(true);
        initView();
        // Must run before initData, which calls replaceAll on phone and so needs the "phone"
        // extra.
        readIntent();
        initData();
        initEvent();
    }

    private void initView() {
        txtTip = (TextView) findViewById(R.id.txt_tip);
        txtGetCode = (TextView) findViewById(R.id.txt_get_code);
        txtCountDown = (TextView) findViewById(R.id.txt_count_down);
        // Starts in the countdown state because initData requests a code immediately.
        txtCountDown.setVisibility(View.VISIBLE);
        txtGetCode.setVisibility(View.GONE);
        edtCode = (EditText) findViewById(R.id.edt_code);
        txtExp = (TextView) findViewById(R.id.txt_exp);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        imgBack = (ImageView) findViewById(R.id.img_back);
    }

    private void readIntent() {
        phone = getIntent().getStringExtra("phone");
        token = getIntent().getStringExtra("token");
        type = getIntent().getIntExtra("type", TYPE_DOUBLE_CHECK);
    }

    private void initEvent() {
        imgBack.setOnClickListener(this);
        txtGetCode.setOnClickListener(this);
        txtExp.setOnClickListener(this);
        // Must follow setOnClickListener, which makes the view clickable again; submitting stays
        // disabled until the field holds text.
        txtExp.setClickable(false);
        edtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (edtCode.getText()
                        .toString()
                        .length() > 0) {
                    txtExp.setClickable(true);
                    txtExp.setBackgroundResource(R.drawable.login_tv_bg);
                } else {
                    txtExp.setClickable(false);
                    txtExp.setBackgroundResource(R.drawable.login_tv_bg_select);
                }
            }
        });
    }

    private void initData() {
        loginPresenter=new LoginPresenter(this);
        // Masks the middle four digits of the first 11-digit run, e.g. "13812345678" becomes
        // "138****5678"; shorter numbers pass through unchanged.
        String showPhone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        txtTip.setText("已发送短信验证码至绑定手机:" + showPhone);
        // Runs 60000 ms with a tick every 1000 ms.
        timer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The cast applies before the division; 59500 ms becomes 59500 / 1000 = 59, shown
                // as "59s".
                int countNum = (int) millisUntilFinished / 1000;
                String num = countNum + "s";
                txtCountDown.setText(num);
            }

            @Override
            public void onFinish() {
                txtGetCode.setVisibility(View.VISIBLE);
                txtCountDown.setVisibility(View.GONE);
                // Resets the label so the next round begins from "60s".
                txtCountDown.setText("60s");
            }
        };
        getCheckCode();
    }

    private void getCheckCode() {
        // The timer starts before the request, so the countdown runs while it is in flight; a
        // failure cancels it.
        timer.start();
        try {
            txtGetCode.setVisibility(View.GONE);
            txtCountDown.setVisibility(View.VISIBLE);
            JSONObject obj = new JSONObject();
            obj.put("mobile", phone);
            // Only the two known types add a "type" field; any other value sends just the mobile
            // number.
            if (type == TYPE_DOUBLE_CHECK) {
                obj.put("type", "secondCheck");
            } else if (type == TYPE_DEVICE_CHANGE_CHECK) {
                obj.put("type", "VerifyMobile");
            }
            HttpInfoBean infoBean = new HttpInfoBean("api/public/sendVerificationCode", "POST",
                    token, obj.toString());
            OkHttpClientManager.postAsyn(infoBean, new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Call call, Exception e) {
                    sendCodeFail();
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        boolean success = json.getBoolean("success");
                        if (success) {
                            sendCodeSuccess();
                        } else {
                            sendCodeFail();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An unparsable response is treated like a failed send.
                        sendCodeFail();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendCodeFail() {
        Toast.makeText(getApplicationContext(), "验证码发送失败", Toast.LENGTH_SHORT)
                .show();
        // Cancelling stops onFinish from firing later, and the link is shown at once so the user
        // can retry.
        timer.cancel();
        txtGetCode.setVisibility(View.VISIBLE);
        txtCountDown.setVisibility(View.GONE);
        txtCountDown.setText("60s");
    }

    private void sendCodeSuccess() {
        Toast.makeText(getApplicationContext(), "已发送", Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.txt_exp:
                doubleCheck();
                // Submitting stays disabled and the spinner stays up until a response arrives;
                // each failure path below re-enables it.
                txtExp.setClickable(false);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case R.id.txt_get_code:
                getCheckCode();
                break;
        }
    }

    private void doubleCheck() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("mobile", phone);
            obj.put("code", edtCode.getText()
                    .toString());
            String url=null;
            // The device-change endpoint also needs the "VerifyMobile" type, and the second-check
            // endpoint takes only mobile and code.
            if (type == TYPE_DOUBLE_CHECK) {
                url = "i/api/secondCheckVerificationCode";
            } else if (type == TYPE_DEVICE_CHANGE_CHECK) {
                url = "i/api/verificationCode";
                obj.put("type", "VerifyMobile");
            }
            HttpInfoBean httpInfoBean = new HttpInfoBean(url, "POST", token, obj.toString());
            OkHttpClientManager.postAsyn(httpInfoBean, new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Call call, Exception e) {
                    Toast.makeText(DoubleCheckActivity.this.getApplicationContext(), "请求失败", Toast.LENGTH_SHORT)
                            .show();
                    txtExp.setClickable(true);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(String response) {
                    doDoubleCheckResponse(response);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void doDoubleCheckResponse(String response) {
        try {
            LogUtils.e("DoubleCheckAct",response);
            JSONObject json = new JSONObject(response);
            boolean success = json.getBoolean("success");
            if (success) {
                // Submit stays disabled here; the screen ends through loginSuccess or loginError
                // below once the presenter reports back.
                loginPresenter.getOtherLoginInfo(token);
            } else {
                Toast.makeText(getApplicationContext(), "验证码不正确，请重新输入", Toast.LENGTH_SHORT)
                        .show();
                txtExp.setClickable(true);
                progressBar.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            // A malformed response gets the same wrong-code toast and re-enabling as an explicit
            // failure.
            Toast.makeText(getApplicationContext(), "验证码不正确，请重新输入", Toast.LENGTH_SHORT)
                    .show();
            txtExp.setClickable(true);
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    @Override
    public void loginError(int code, String... msg) {
        Intent intent=new Intent();
        intent.putExtra("code",code);
        intent.putExtra("msg",msg);
        setResult(2,intent);
        finish();
    }

    @Override
    public void loginSuccess() {
        // Result code 1, with no data, signals that verification and login info retrieval
        // succeeded.
        setResult(1);
        finish();
    }
}

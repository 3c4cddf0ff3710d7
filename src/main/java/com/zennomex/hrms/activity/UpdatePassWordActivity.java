/*
 * Lets a signed-in user change their password from three text fields: old, new and repeated new
 * password. Each field has a watcher that stores its text and recomputes two flags, rightFormat
 * and rightRepeat. Those flags and a non-empty old password decide whether the submit view is
 * enabled. Pressing it shows a loading dialog and posts the old and new passwords as JSON with the
 * stored token. A success flag in the reply logs the user out and asks them to sign in again;
 * otherwise a failure toast is shown.
 */
package com.zennomex.hrms.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennomex.hrms.R;
import com.zennomex.hrms.base.BaseSwipeActivity;
import com.zennomex.hrms.http.HttpInfoBean;
import com.zennomex.hrms.http.OkHttpClientManager;
import com.zennomex.hrms.utils.DeviceUtil;
import com.zennomex.hrms.utils.SharedPreferenceUtils;
import com.zennomex.hrms.utils.StatusBarUtil;
import com.zennomex.hrms.utils.StringUtils;
import com.zennomex.hrms.utils.Utils;
import com.zennomex.hrms.view.DialogLoad;
import com.jrmf360.rylib.common.util.ToastUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePassWordActivity extends BaseSwipeActivity {
    private static final String TAG = "UpdatePassWordActivity";

    @BindView(R.id.img_back)
    ImageView goBackImgView;   //返回

    @BindView(R.id.edt_old_pwd)
    EditText oldPwdEditText;

    @BindView(R.id.edt_new_pwd)
    EditText newPwdEditText;

    @BindView(R.id.edt_again_pwd)
    EditText againPwdEditText;

    @BindView(R.id.txt_notice)
    TextView noticeTextView;

    @BindView(R.id.txt_update_pwd)
    TextView updatePwdTextView;

    private DialogLoad dialogLoad;

    /**
     * Hold the latest text of each field, written only by the watchers, so they are null until the
     * user first types in that field.
     */
    private String oldPwd;
    private String newPwd;
    private String againPwd;

    /**
     * True only while the new password has at least 8 characters and contains a lowercase letter,
     * an uppercase letter and a digit; set only by the new-password watcher.
     */
    private boolean rightFormat = false;
    /**
     * Written by both the new-password and repeat watchers, so it always reflects whichever field
     * changed last against the other field's stored value.
     */
    private boolean rightRepeat = false;

    private LinearLayout.LayoutParams mStatusBarViewLp;
    private View mStatusBarView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
        setContentView(R.layout.layout_act_update_password);
        setStatusBar(true);
        mStatusBarView = findViewById(R.id.id_statusbar_view);
        // Below API 23, except on MIUI or Flyme, the status-bar placeholder gets a drawable
        // background; in every other case it is plain white.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !DeviceUtil.isMiui() && !DeviceUtil.isFlyme()) {
            mStatusBarView.setBackground(Utils.getDrawable(R.drawable.information_statusbar_bg));
        } else {
            mStatusBarView.setBackgroundColor(Utils.getColor(R.color.white));
        }
        // The placeholder's height is set to the device's status bar height, so the content starts
        // below the translucent bar.
        mStatusBarViewLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtil.getStatusBarHeight(Utils.getContext()));
        mStatusBarView.setLayoutParams(mStatusBarViewLp);
        // Binding must come after setContentView, which supplies the views, and before
        // initListener, which attaches watchers to the bound EditTexts.
        ButterKnife.bind(this);
        dialogLoad = new DialogLoad(this, R.style.LoadDialog);
        initListener();
    }

    /**
     * true shows the loading dialog and false dismisses it; the dialog is recreated if onDestroy
     * already cleared it, e.g. when a network callback arrives after the screen closed.
     */
    private void showDialog(boolean flg) {
        if (dialogLoad == null) {
            dialogLoad = new DialogLoad(this, R.style.LoadDialog);
        }
        if (flg) {
            dialogLoad.show();
        } else {
            dialogLoad.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog that is still showing is dismissed before the reference is dropped, so it does
        // not outlive the activity's window.
        if (null != dialogLoad) {
            if (dialogLoad.isShowing()) {
                dialogLoad.dismiss();
            }
            dialogLoad = null;
        }
    }

    private void initListener() {
        //原始密码输入
        oldPwdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                oldPwd = charSequence.toString();
                // This watcher does not recompute either flag; it relies on the values last set by
                // the other two watchers.
                if (StringUtils.isEmpty(oldPwd) || !rightRepeat || !rightFormat) {
                    //原始密码为空 || 新密码不合法||两次输入的新密码不一致 不允许操作
                    updatePwdTextView.setEnabled(false);
                } else {
                    updatePwdTextView.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //新密码输入
        newPwdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                newPwd = charSequence.toString();
                // String.matches must match the whole string, and each ".*?[x]+.*?" pattern
                // accepts any text containing that class. For example, "abcdefg1" (8 characters,
                // no uppercase) fails, while "Abcdefg1" passes all three patterns.
                if (!StringUtils.isEmpty(newPwd) && newPwd.length() >= 8) {
                    rightFormat = newPwd.matches(".*?[a-z]+.*?") && newPwd.matches(".*?[A-Z]+.*?") && newPwd.matches(".*?[\\d]+.*?");
                } else {
                    rightFormat = false;
                }
                if (rightFormat) {
                    // rightRepeat is true only when the new and repeated passwords are both
                    // non-empty and equal.
                    if (!StringUtils.isEmpty(newPwd) && !StringUtils.isEmpty(againPwd) && againPwd.equals(newPwd)) {
                        rightRepeat = true;
                        noticeTextView.setText("");
                        // Even with a valid and matching new password, submit stays disabled until
                        // the old password has text.
                        updatePwdTextView.setEnabled(!StringUtils.isEmpty(oldPwd));
                    } else {
                        rightRepeat = false;
                        // The mismatch notice appears only when the repeat field has text, so an
                        // untouched repeat field shows no error yet.
                        if (!StringUtils.isEmpty(againPwd) && againPwd.length() > 0) {
                            noticeTextView.setText("两次输入的密码不一致");
                        } else {
                            noticeTextView.setText("");
                        }
                        updatePwdTextView.setEnabled(false);
                    }
                } else {
                    //密码不符合规则
                    noticeTextView.setText("密码长度至少8位,必须包含字母大小写、数字");
                    updatePwdTextView.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //再次输入
        againPwdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                againPwd = charSequence.toString();
                // This repeats the equality check from the new-password watcher. Editing either
                // field refreshes rightRepeat against the other field's latest value.
                if (!StringUtils.isEmpty(newPwd) && !StringUtils.isEmpty(againPwd) && againPwd.equals(newPwd)) {
                    rightRepeat = true;
                    noticeTextView.setText("");
                } else {
                    rightRepeat = false;
                    //两次密码输入不一致
                    noticeTextView.setText("两次输入的密码不一致");
                }
                // The button state is recomputed from all three conditions, so fixing the repeat
                // alone cannot enable submit while the new password breaks the format rule.
                if (StringUtils.isEmpty(oldPwd) || !rightFormat || !rightRepeat) {
                    //原始密码为空 || 新密码不合法||两次输入的新密码不一致 不允许操作
                    updatePwdTextView.setEnabled(false);
                } else {
                    updatePwdTextView.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @OnClick(R.id.img_back)
    public void goback() {
        finish();
    }

    @OnClick(R.id.txt_update_pwd)
    public void updatePassWord() {
        showDialog(true);
        String url = "api/staff/crm/updatePassword";
        JSONObject updatePwdObj = new JSONObject();
        // A JSONException here is only logged; the request is still sent with whatever fields were
        // put.
        try {
            updatePwdObj.put("oldPassword", oldPwd);
            updatePwdObj.put("newPassword", newPwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body travels with the token from SharedPreferenceUtils.
        HttpInfoBean httpInfoBean = new HttpInfoBean(url, "POST", SharedPreferenceUtils.getToken(), updatePwdObj.toString());
        Log.d(TAG, "update password: " + url);
        OkHttpClientManager.postAsyn(httpInfoBean, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                // Both callbacks dismiss the loading dialog before reporting the result.
                showDialog(false);
                ToastUtil.showNoWaitToast(UpdatePassWordActivity.this, "修改失败,请检查网络,或者稍后尝试");
            }

            @Override
            public void onResponse(String response) {
                showDialog(false);
                if (StringUtils.isEmpty(response)) {
                    ToastUtil.showNoWaitToast(UpdatePassWordActivity.this, "修改失败");
                } else {
                    try {
                        JSONObject object = new JSONObject(response);
                        // A missing "success" key counts as failure, and a missing "message" gives
                        // an empty toast.
                        String message = object.optString("message", "");
                        boolean result = object.optBoolean("success", false);
                        if (result) {
                            // Only after a successful change is the session ended through
                            // LoginActivity.logout.
                            LoginActivity.logout(UpdatePassWordActivity.this);
                            ToastUtil.showNoWaitToast(UpdatePassWordActivity.this, "修改密码成功,请重新登录");
                        } else {
                            ToastUtil.showNoWaitToast(UpdatePassWordActivity.this, message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showNoWaitToast(UpdatePassWordActivity.this, "修改失败");
                    }
                }
            }
        });
    }
}

/*
 * Sends the typed account and password to LoginPresenter and turns its callbacks into the next
 * screen. ConfigurableContants.SRM_ENABLED chooses between the SRM login and the regular one.
 * loginError routes some failure codes to extra checks: double check and device change go to
 * DoubleCheckActivity, and a phone binding goes to LoginVerifyActivity. Those screens report back
 * through onActivityResult, which ends the login, reports a new error, or repeats the same login.
 * loginSuccess opens MainActivity and finishes this screen.
 */
package com.zennomex.hrms.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennomex.hrms.ConfigurableContants;
import com.zennomex.hrms.MainActivity;
import com.zennomex.hrms.R;
import com.zennomex.hrms.base.BaseFragmentActivity;
import com.zennomex.hrms.presenter.ILoginListener;
import com.zennomex.hrms.presenter.LoginPresenter;
import com.zennomex.hrms.utils.SharedPreferenceUtils;

import java.io.UnsupportedEncodingException;

/**
 * The login screen and the app's launcher. A "BUNDLE_EXTRA" it was started with goes on to
 * MainActivity after login.
 */
public class LoginActivity extends BaseFragmentActivity implements ILoginListener, View.OnClickListener {
    /**
     * Request code for DoubleCheckActivity. Its result code 1 means the check passed; 2 means it
     * failed, with "code" and "msg" extras in the returned intent.
     */
    private static final int REQUEST_CHECK = 1;
    /**
     * Request code for LoginVerifyActivity. A RESULT_OK result repeats the login with the same
     * fields.
     */
    private static final int REQUEST_BIND_PHONE = 2;

    private EditText edtAccount;
    private EditText edtPassword;
    private TextView txtLogin;
    private TextView txtMessage;
    private LoginPresenter loginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        edtAccount = (EditText) findViewById(R.id.edt_account);
        edtPassword = (EditText) findViewById(R.id.edt_password);
        txtLogin = (TextView) findViewById(R.id.txt_login);
        txtMessage = (TextView) findViewById(R.id.txt_message);
        // Prefills the account saved by SharedPreferenceUtils; the password is always typed again.
        edtAccount.setText(SharedPreferenceUtils.getSavedLoginUserAcount());
        txtLogin.setOnClickListener(this);
        // The presenter keeps this activity as its ILoginListener, and reports back through
        // loginError and loginSuccess.
        loginPresenter = new LoginPresenter(this);
    }

    @Override
    public void onClick(View view) {
        // The account is trimmed but the password is not, so spaces in a password are kept.
        String account = edtAccount.getText().toString().trim();
        String password = edtPassword.getText().toString();
        // Clears the last error before a new attempt, so an old message doesn't stay next to a new
        // result.
        txtMessage.setText("");
        if (ConfigurableContants.SRM_ENABLED) {
            loginPresenter.loginSrm(account, password);
        } else {
            try {
                loginPresenter.Login(account, password);
            } catch (UnsupportedEncodingException e) {
                // Reported like any other failure: code CODE_UNKNOW falls to the last branch of
                // loginError.
                loginError(LoginPresenter.CODE_UNKNOW, getString(R.string.unknown_error));
            }
        }
    }

    @Override
    public void loginError(int code, String... msg) {
        // For these two codes msg[0] is the phone and msg[1] the token. For CODE_BIND_PHONE msg[0]
        // is the token.
        if (code == LoginPresenter.CODE_DOUBLE_CHECK || code == LoginPresenter.CODE_DEVICE_CHANGE) {
            Intent intent = new Intent(this, DoubleCheckActivity.class);
            intent.putExtra("type", code == LoginPresenter.CODE_DOUBLE_CHECK
                    ? DoubleCheckActivity.TYPE_DOUBLE_CHECK : DoubleCheckActivity.TYPE_DEVICE_CHANGE_CHECK);
            intent.putExtra("phone", msg[0]);
            intent.putExtra("token", msg[1]);
            startActivityForResult(intent, REQUEST_CHECK);
        } else if (code == LoginPresenter.CODE_BIND_PHONE) {
            Intent intent = new Intent(this, LoginVerifyActivity.class);
            intent.putExtra("token", msg[0]);
            startActivityForResult(intent, REQUEST_BIND_PHONE);
        } else {
            // Any other code shows its first message, or unknown_error when no message was passed.
            txtMessage.setText(msg.length > 0 ? msg[0] : getString(R.string.unknown_error));
        }
    }

    @Override
    public void loginSuccess() {
        Intent intent = new Intent(this, MainActivity.class);
        // The extra this screen was launched with is passed on only when present.
        Bundle extra = getIntent().getBundleExtra("BUNDLE_EXTRA");
        if (extra != null) {
            intent.putExtra("BUNDLE_EXTRA", extra);
        }
        startActivity(intent);
        // Finishing means Back from MainActivity does not return to the login screen.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 1 and 2 are DoubleCheckActivity's own values, not RESULT_OK (-1).
        if (requestCode == REQUEST_CHECK && resultCode == 1) {
            loginSuccess();
        } else if (requestCode == REQUEST_CHECK && resultCode == 2) {
            // Goes back through loginError, so a failed check can show a message or lead to
            // another screen, such as phone binding.
            loginError(data.getIntExtra("code", LoginPresenter.CODE_UNKNOW), data.getStringArrayExtra("msg"));
        } else if (requestCode == REQUEST_BIND_PHONE && resultCode == RESULT_OK) {
            // The phone is bound now, so the same login goes through.
            onClick(txtLogin);
        }
    }

    /**
     * Ends the session: clears the token and opens the login screen as a new task.
     */
    public static void logout(Activity activity) {
        SharedPreferenceUtils.putToken("");
        Intent intent = new Intent(activity, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK drops every activity of the task, so Back cannot reach a
        // logged-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}

/*
 * Drives login through the login screen and through LoginPresenter against the stub server. A good
 * login opens the main screen and stores the user name, account, and a token the server knows.
 * Failures show their messages, and SRM login needs a bound phone. Second-check and device-change
 * logins go through DoubleCheckActivity with an SMS code, and an account without a phone binds one
 * through LoginVerifyActivity. The fields of server and user pick each branch before a login
 * starts.
 */
package com.zennomex.hrms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zennomex.hrms.AppTestCase;
import com.zennomex.hrms.MainActivity;
import com.zennomex.hrms.R;
import com.zennomex.hrms.http.OkHttpClientManager;
import com.zennomex.hrms.presenter.ILoginListener;
import com.zennomex.hrms.presenter.LoginPresenter;
import com.zennomex.hrms.utils.SharedPreferenceUtils;
import com.zennomex.hrms.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class LoginActivityTest extends AppTestCase {

    /**
     * Builds a fresh login screen, types the credentials, and taps login; it returns at once, so
     * callers wait for the outcome.
     */
    private LoginActivity login(String account, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        type(activity, R.id.edt_account, account);
        type(activity, R.id.edt_password, password);
        click(activity, R.id.txt_login);
        return activity;
    }

    @Test
    public void logsInAndSavesTheUser() throws Exception {
        LoginActivity activity = login("demo", "Demo1234");
        assertEquals(MainActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("张三", SharedPreferenceUtils.getSaveUserName());
        assertEquals("demo", SharedPreferenceUtils.getAccountNumber());
        // server.tokens maps each issued token to its account, so this proves the saved token
        // belongs to demo.
        assertEquals("demo", server.tokens.get(SharedPreferenceUtils.getToken()));
    }

    @Test
    public void showsEachFailure() throws Exception {
        // Each row holds an account code, a password ("" means the correct one), and the expected
        // message. "maintain" turns on maintenance, one-letter codes become the user's deviceFlag,
        // and "nobody" logs in as an unknown account; every other row logs in as demo. For
        // example, {"O", ""} sets deviceFlag O, logs in as demo with Demo1234, and expects the
        // device_off message.
        String[][] cases = {{"demo", "wrong", Utils.getString(R.string.invalid_account_or_password)},
                {"nobody", "x", "10001 账号不存在"}, {"maintain", "", Utils.getString(R.string.maintaining)},
                {"O", "", Utils.getString(R.string.device_off)}, {"N", "", Utils.getString(R.string.device_forbid)},
                {"E", "", Utils.getString(R.string.device_earse)}};
        for (final String[] c : cases) {
            server.maintaining = c[0].equals("maintain");
            user.deviceFlag = c[0].length() == 1 ? c[0] : "Y";
            final LoginActivity activity = login(c[0].equals("nobody") ? "nobody" : "demo", c[1].isEmpty() ? "Demo1234" : c[1]);
            await(() -> !text(activity, R.id.txt_message).isEmpty());
            assertEquals(c[2], text(activity, R.id.txt_message));
        }
        // the token is given, then the maintenance check can't be reached
        StubServer gone = new StubServer();
        final String closed = gone.start(0);
        gone.stop();
        // The token handler points BASE_URL_PROPERTY at the closed address before answering, so
        // the token request succeeds and the next request is sent to the dead address.
        server.route("oauth/token", r -> {
            System.setProperty(OkHttpClientManager.BASE_URL_PROPERTY, closed);
            return new JSONObject().put("access_token", server.tokenOf("demo"));
        });
        final LoginActivity unchecked = login("demo", "Demo1234");
        await(() -> !text(unchecked, R.id.txt_message).isEmpty());
        assertEquals(Utils.getString(R.string.check_nerwork_status), text(unchecked, R.id.txt_message));
        // With the real stub stopped, even the token request fails and shows the same network
        // message; the server is then restarted on a free port.
        server.stop();
        final LoginActivity activity = login("demo", "Demo1234");
        await(() -> !text(activity, R.id.txt_message).isEmpty());
        assertEquals(Utils.getString(R.string.check_nerwork_status), text(activity, R.id.txt_message));
        server.start(0);
    }

    @Test
    public void logsInThroughSrm() throws Exception {
        user.srmName = "srm-demo";
        user.bindMobile = true;
        // -2 is only a starting value; 100 marks loginSuccess, and any other value is an error
        // code from the presenter.
        final int[] result = {-2};
        LoginPresenter presenter = new LoginPresenter(new ILoginListener() {
            public void loginError(int code, String... msg) {
                result[0] = code;
            }

            public void loginSuccess() {
                result[0] = 100;
            }
        });
        presenter.loginSrm("srm-demo", "Demo1234");
        // Without a mobile number, the SRM login is expected to stop with CODE_BIND_PHONE; once a
        // number is set, the same call succeeds.
        await(() -> result[0] == LoginPresenter.CODE_BIND_PHONE);
        user.mobile = "13812345678";
        presenter.loginSrm("srm-demo", "Demo1234");
        await(() -> result[0] == 100);
    }

    @Test
    public void secondCheckAndDeviceChangeNeedTheSentCode() throws Exception {
        user.bindMobile = true;
        user.mobile = "13812345678";
        // Three runs. Run 0 is a second check (type 0, doubleCheck on, same device). Run 1 is a
        // device change (type 1, another device). Run 2 is a device change with deviceFlag O,
        // which is expected to end on the device_off message instead of the main screen.
        for (int run = 0; run < 3; run++) {
            int type = Math.min(run, 1);
            user.deviceFlag = run == 2 ? "O" : "Y";
            user.doubleCheck = type == 0;
            user.device = type == 0 ? null : "another phone";
            LoginActivity activity = login("demo", "Demo1234");
            Intent check = awaitStarted(activity);
            assertEquals(type, check.getIntExtra("type", -1));
            final DoubleCheckActivity screen = Robolectric.buildActivity(DoubleCheckActivity.class, check).setup().get();
            // The tip masks the bound phone, keeping the first three and last four digits.
            assertEquals("已发送短信验证码至绑定手机:138****5678", text(screen, R.id.txt_tip));
            // Sent codes are keyed as mobile + "/" + purpose, with a different purpose for each
            // check type.
            final String key = "13812345678/" + (type == 0 ? "secondCheck" : "VerifyMobile");
            await(() -> server.codes.containsKey(key));
            String left = text(screen, R.id.txt_count_down).replace("s", "");
            // Advancing the main looper by one second is expected to lower the countdown by one,
            // for example from 60s to 59s.
            shadowOf(screen.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            assertEquals((Integer.parseInt(left) - 1) + "s", text(screen, R.id.txt_count_down));
            // Chooses a six-digit code that is sure to differ from the one sent, so the wrong-code
            // toast must appear first.
            type(screen, R.id.edt_code, "000000".equals(server.codes.get(key)) ? "111111" : "000000");
            click(screen, R.id.txt_exp);
            await(() -> "验证码不正确，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
            type(screen, R.id.edt_code, server.codes.get(key));
            click(screen, R.id.txt_exp);
            await(screen::isFinishing);
            if (run == 2) {
                assertEquals(2, shadowOf(screen).getResultCode());
                // The check screen's result code 2 and its result intent are handed back to the
                // login screen, which is expected to show the device_off message.
                shadowOf(activity).receiveResult(check, 2, shadowOf(screen).getResultIntent());
                assertEquals(Utils.getString(R.string.device_off), text(activity, R.id.txt_message));
                continue;
            }
            assertEquals(1, shadowOf(screen).getResultCode());
            // Result code 1 with no data is expected to let login continue to the main screen.
            shadowOf(activity).receiveResult(check, 1, null);
            assertEquals(MainActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
        }
    }

    @Test
    public void bindsAPhoneThenLogsIn() throws Exception {
        // bindMobile is on but no mobile number is set, so login is expected to open the bind
        // screen first.
        user.bindMobile = true;
        LoginActivity activity = login("demo", "Demo1234");
        Intent bind = awaitStarted(activity);
        final LoginVerifyActivity screen = Robolectric.buildActivity(LoginVerifyActivity.class, bind).setup().get();
        type(screen, R.id.edt_phone, "13900001111");
        click(screen, R.id.txt_get_code);
        await(() -> server.codes.containsKey("13900001111/VerifyMobile"));
        type(screen, R.id.edt_code, server.codes.get("13900001111/VerifyMobile"));
        click(screen, R.id.txt_exp);
        await(screen::isFinishing);
        assertEquals("13900001111", user.mobile);
        // Handing RESULT_OK back from the bind screen resumes login.
        shadowOf(activity).receiveResult(bind, LoginActivity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
    }
}

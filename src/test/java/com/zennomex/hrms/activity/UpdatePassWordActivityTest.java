/*
 * Checks the change-password screen. The notice line first reports a new password missing a
 * required character class, then a repeat that does not match, while the submit button stays
 * disabled. A wrong old password gives an error toast. The right one updates the stub user's
 * password, clears the stored token, and returns to the login screen.
 */
package com.zennomex.hrms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.zennomex.hrms.AppTestCase;
import com.zennomex.hrms.R;
import com.zennomex.hrms.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UpdatePassWordActivityTest extends AppTestCase {

    @Test
    public void checksTheRulesThenChangesThePassword() throws Exception {
        SharedPreferenceUtils.putToken(server.tokenOf("demo"));
        final UpdatePassWordActivity activity = Robolectric.setupActivity(UpdatePassWordActivity.class);
        // "abcdefgh1" has length and a digit but no upper-case letter, so the rule notice is
        // shown.
        type(activity, R.id.edt_new_pwd, "abcdefgh1");
        assertEquals("密码长度至少8位,必须包含字母大小写、数字", text(activity, R.id.txt_notice));
        type(activity, R.id.edt_new_pwd, "Abcdefg1");
        // The repeat differs only in its last digit, which triggers the mismatch notice.
        type(activity, R.id.edt_again_pwd, "Abcdefg2");
        assertEquals("两次输入的密码不一致", text(activity, R.id.txt_notice));
        assertFalse(activity.findViewById(R.id.txt_update_pwd).isEnabled());
        type(activity, R.id.edt_again_pwd, "Abcdefg1");
        type(activity, R.id.edt_old_pwd, "Wrong123");
        click(activity, R.id.txt_update_pwd);
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(activity, R.id.edt_old_pwd, "Demo1234");
        click(activity, R.id.txt_update_pwd);
        assertEquals(LoginActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
        assertEquals("修改密码成功,请重新登录", ShadowToast.getTextOfLatestToast());
        // The token is cleared to an empty string, which forces the fresh login the toast asks
        // for.
        assertEquals("", SharedPreferenceUtils.getToken());
        assertEquals("Abcdefg1", user.password);
    }
}

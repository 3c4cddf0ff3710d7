/*
 * Tests how the app handles push broadcasts shaped as the push SDK sends them. push() builds the
 * extras JSON (message id, menu type, name, id and page), sends it to this package, idles the main
 * looper and returns the next started activity. A received push asks for a message refresh only
 * while the main screen is up. A tapped push opens an online page, an installed local page or an
 * install prompt, or the login screen first when no one is signed in, and each opened message ends
 * up marked read on the server.
 */
package com.zennomex.message.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.zennomex.hrms.AppTestCase;
import com.zennomex.hrms.MainActivity;
import com.zennomex.hrms.R;
import com.zennomex.hrms.activity.DialogThemeActivity;
import com.zennomex.hrms.activity.LoginActivity;
import com.zennomex.hrms.base.BaseOpenNativeActivity;
import com.zennomex.hrms.base.BaseOpenNetViewActivity;
import com.zennomex.hrms.database.HotpatchDataBaseUtils;
import com.zennomex.hrms.utils.SharedPreferenceUtils;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.WebRoutes;

public class JPushReceiverTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Sends the push SDK's broadcast with the push's extras, as the SDK does. */
    private Intent push(String action, String id, String menuType, String page) throws Exception {
        String extras = new JSONObject().put("messageLineId", id).put("menuType", menuType).put("menuName", "考勤")
                .put("menuId", "12").put("menuLocalPath", page).put("menuResource", page).toString();
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extras));
        // Idling the main looper delivers the broadcast and runs whatever the receiver posts
        // before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Returns true once any updateMessage broadcast with TYPE system has been sent; the sent
     * broadcasts are never cleared, so one earlier send keeps this true.
     */
    private boolean refreshed() {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("updateMessage".equals(intent.getAction()) && "system".equals(intent.getStringExtra("TYPE"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aReceivedPushRefreshesTheMessagesOnlyInFront() throws Exception {
        // With no activity up, the push sends no refresh; once MainActivity is set up, the same
        // push sends one.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "m0", null, "");
        assertFalse(refreshed());
        Robolectric.setupActivity(MainActivity.class);
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "m0", null, "");
        assertTrue(refreshed());
    }

    @Test
    public void aTappedPushOpensItsOnlinePageAndMarksItRead() throws Exception {
        SharedPreferenceUtils.putToken(server.tokenOf("demo"));
        Robolectric.setupActivity(MainActivity.class);
        String url = server.baseUrl() + "web/notice.html";
        Intent page = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "m1", "ONLINE", url);
        assertEquals(BaseOpenNetViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra("target_url"));
        assertEquals("考勤", page.getStringExtra("title"));
        await(() -> WebRoutes.read(server, "demo").contains("m1"));
    }

    @Test
    public void aLocalPushOpensTheInstalledAppOrAsksToInstallIt() throws Exception {
        SharedPreferenceUtils.putToken(server.tokenOf("demo"));
        Robolectric.setupActivity(MainActivity.class);
        // LOCAL with a page not yet installed under menu id 12 starts the install prompt naming
        // the menu 考勤, and confirming closes it.
        Intent ask = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "m2", "LOCAL", "old.html");
        DialogThemeActivity dialog = Robolectric.buildActivity(DialogThemeActivity.class, ask).setup().get();
        assertEquals("您需要安装 考勤 这个应用后才能打开该消息", text(dialog, R.id.tv_content));
        click(dialog, R.id.tv_confirm);
        assertTrue(dialog.isFinishing());

        // installed since: its file and its row, whose path the push's stale one falls back to
        File file = new File(app.getFilesDir(), "www/12/index.html");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "<html></html>".getBytes("UTF-8"));
        // The app's helper opens hotpatch.db first, so the database and its table exist before the
        // raw insert below.
        HotpatchDataBaseUtils.queryAll(data -> { });
        SQLiteDatabase db = app.openOrCreateDatabase("hotpatch.db", 0, null);
        ContentValues values = new ContentValues();
        values.put("menuId", "12");
        values.put("menuLocalPath", "index.html");
        db.insert("hotpatch", null, values);
        db.close();
        Intent intent = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "m2", "LOCAL", "old.html");
        BaseOpenNativeActivity page = Robolectric.buildActivity(BaseOpenNativeActivity.class, intent).setup().get();
        // The page loads as a file URL under files/www/12, while CURRENT_URL keeps the path
        // relative to the files folder.
        assertEquals("file://" + file.getAbsolutePath(), shadowOf(page.getWebView()).getLastLoadedUrl());
        assertEquals("www/12/index.html", BaseOpenNativeActivity.CURRENT_URL);
        await(() -> WebRoutes.read(server, "demo").contains("m2"));
    }

    @Test
    public void aPushTappedInTheBackgroundOpensAfterLogin() throws Exception {
        String url = server.baseUrl() + "web/notice.html";
        // Signed out, the tap starts LoginActivity. After logging in as demo, MainActivity starts
        // and then opens the pushed URL, so the push outlives the login.
        Intent launcher = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "m3", null, url);
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        type(login, R.id.edt_account, "demo");
        type(login, R.id.edt_password, "Demo1234");
        click(login, R.id.txt_login);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, awaitStarted(login)).setup().get();
        assertEquals(url, awaitStarted(main).getStringExtra("target_url"));
        await(() -> WebRoutes.read(server, "demo").contains("m3"));
    }
}

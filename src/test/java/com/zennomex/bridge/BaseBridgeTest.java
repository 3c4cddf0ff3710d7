/*
 * Drives the HandBridge JavaScript interface of a BaseOpenNetViewActivity the way a web page does.
 * Each call posts a JSON message naming class, function, callbacks and params, runs the main
 * looper, and reads back the javascript: URL the app loaded. Tests check the replies, views,
 * database rows, started activities and share-sheet intents.
 */
package com.zennomex.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import com.zennomex.hrms.AppTestCase;
import com.zennomex.hrms.R;
import com.zennomex.hrms.activity.LoginActivity;
import com.zennomex.hrms.activity.UserInfoActivity;
import com.zennomex.hrms.base.BaseOpenNetViewActivity;
import com.zennomex.hrms.bridge.HandBridge;
import com.zennomex.hrms.database.ContactDataBaseUtils;
import com.zennomex.hrms.utils.SharedPreferenceUtils;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.HomeRoutes;

public class BaseBridgeTest extends AppTestCase {
    private BaseOpenNetViewActivity page;

    @Before
    public void openPage() {
        // The token is taken from the server for user demo, so getBaseInfo's answer can be
        // compared with the server's table.
        SharedPreferenceUtils.putToken(server.tokenOf("demo"));
        SharedPreferenceUtils.saveUserName("张三");
        // target_url points the web view at a page on the server; PUSHEXTRA is what getBaseInfo
        // later returns as pushextras.
        page = Robolectric.buildActivity(BaseOpenNetViewActivity.class, new Intent()
                .putExtra("target_url", server.baseUrl() + "web/notice.html").putExtra("PUSHEXTRA", "{\"id\":7}")).setup().get();
    }

    /** Posts the call as the page does and returns the script the app answered with, or null. */
    private String post(String function, String params) {
        return post("BaseBridge", function, params);
    }

    private String post(String className, String function, String params) {
        // Loading about:blank first marks the last loaded URL, so if the bridge answers nothing
        // the check below sees about:blank and returns null.
        page.getWebView().loadUrl("about:blank");
        HandBridge bridge = (HandBridge) shadowOf(page.getWebView()).getJavascriptInterface("HandBridge");
        bridge.postMessage("{\"className\":\"" + className + "\",\"function\":\"" + function
                + "\",\"successCallBack\":\"ok\",\"failureCallBack\":\"fail\",\"params\":" + params + "}");
        // Runs queued main-thread work so the bridge's reply has been loaded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(page.getWebView()).getLastLoadedUrl();
        // Undoes the reply's escaping: each doubled backslash becomes one and each backslash-quote
        // becomes a bare quote, so the text parses as JSON.
        return js.equals("about:blank") ? null : js.replace("\\\\", "\\").replace("\\'", "'");
    }

    @Test
    public void answersThePageThroughItsCallbacks() throws Exception {
        String js = post("getBaseInfo", "{}");
        assertTrue(js, js.startsWith("javascript:ok('") && js.endsWith("')"));
        // 15 is the length of javascript:ok(' and the last two characters are '), leaving only the
        // JSON object.
        JSONObject info = new JSONObject(js.substring(15, js.length() - 2));
        assertEquals(server.tokens.keySet().iterator().next(), info.getString("token"));
        assertEquals("张三", info.getString("userName"));
        assertEquals("{\"id\":7}", info.getString("pushextras"));
        assertEquals("javascript:ok('{\"appVersion\":\"3.0.1\"}')", post("getAppInfo", "{}"));
        // An unknown function and a missing required param are both reported through the fail
        // callback with fixed messages.
        assertEquals("javascript:fail('wrong action')", post("unknown", "{}"));
        assertEquals("javascript:fail('args error')", post("openOnlinePage", "{}"));
        // a class of the package that is no handler is refused, not made
        assertTrue(post("BaseBridgeTest", "close", "{}").startsWith("javascript:fail('java.lang.ClassCastException"));

        post("updateTitle", "{\"title\":\"新标题\"}");
        assertEquals("新标题", text(page, R.id.tv_title));
        // With physical Back disabled, onBackPressed leaves the activity running.
        post("enablePhysicalBack", "{\"enable\":false}");
        page.onBackPressed();
        assertFalse(page.isFinishing());

        post("saveContact", "{\"contactId\":\"E01\",\"menuId\":\"301\",\"name\":\"李四\",\"sex\":\"F\"}");
        // Reads the saved row straight from the app's SQLite file by contact id and menu id; name
        // and gender are joined for a single assert.
        Cursor row = SQLiteDatabase.openDatabase(page.getDatabasePath(ContactDataBaseUtils.DB_NAME).getPath(), null, 0)
                .rawQuery("SELECT targetName, gender FROM top_contact WHERE accountNumber = ? AND menuId = ?", new String[]{"E01", "301"});
        assertTrue(row.moveToFirst());
        assertEquals("李四F", row.getString(0) + row.getString(1));
        row.close();
    }

    @Test
    public void opensPeopleAndPages() throws Exception {
        // Both lookups, by employee code and by user id, must open UserInfoActivity showing the
        // demo user's name loaded from the server.
        String[][] cases = {{"empDetail", "{\"empCode\":\"demo\"}"}, {"userDetail", "{\"userId\":\"Udemo\"}"}};
        for (String[] c : cases) {
            post(c[0], c[1]);
            // Builds the started activity from the intent the bridge fired, then waits until the
            // name has arrived.
            final UserInfoActivity person = Robolectric.buildActivity(UserInfoActivity.class, awaitStarted(page)).setup().get();
            await(() -> "张三".equals(text(person, R.id.txt_name)));
        }
        post("openOnlinePage", "{\"url\":\"http://127.0.0.1/a.html\",\"title\":\"A\"}");
        assertEquals("http://127.0.0.1/a.html", awaitStarted(page).getStringExtra("target_url"));
        post("jumpToWebView", "{\"url\":\"http://127.0.0.1/b.html\"}");
        assertEquals("http://127.0.0.1/b.html", awaitStarted(page).getStringExtra("target_url"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void closesAndLogsOut() throws Exception {
        post("close", "{}");
        assertTrue(page.isFinishing());
        // A fresh page is needed because close finished the previous one.
        openPage();
        post("logout", "{}");
        assertEquals(LoginActivity.class.getName(), awaitStarted(page).getComponent().getClassName());
        assertEquals("", SharedPreferenceUtils.getToken());
    }

    @Test
    public void sharesToTheShareSheet() throws Exception {
        // Serves report.txt from the server so the type 6 case can download it by URL.
        HomeRoutes.of(server).addFile("report.txt", "季度报告".getBytes("UTF-8"));
        String[][] cases = {
                {"shareRichMessage", "{\"title\":\"T\",\"content\":\"C\",\"url\":\"http://x/r\"}", "T\nC\nhttp://x/r"},
                {"richMsgOpenByChildApp", "{\"menuId\":\"102\",\"title\":\"T\",\"menuLocalPath\":\"index.html\"}", "T\n\nindex.html"},
                {"shareUMMessage", "{\"type\":\"0\",\"desc\":\"\",\"title\":\"\",\"text\":\"你好\"}", "你好"},
                {"shareUMMessage", "{\"type\":\"1\",\"desc\":\"\",\"title\":\"\",\"imageUrl\":\"http://x/i.png\"}", "http://x/i.png"},
                {"shareUMMessage", "{\"type\":\"2\",\"desc\":\"歌\",\"title\":\"\",\"musicUrl\":\"http://x/m.mp3\"}", "歌\nhttp://x/m.mp3"},
                {"shareUMMessage", "{\"type\":\"3\",\"desc\":\"片\",\"title\":\"\",\"videoUrl\":\"http://x/v.mp4\"}", "片\nhttp://x/v.mp4"},
                {"shareUMMessage", "{\"type\":\"4\",\"desc\":\"网\",\"title\":\"W\",\"webUrl\":\"http://x/w\"}", "网\nhttp://x/w"},
                {"shareUMMessage", "{\"type\":\"6\",\"desc\":\"\",\"title\":\"\",\"fileUrl\":\"" + server.baseUrl() + "files/report.txt\"}", "季度报告"}};
        for (String[] c : cases) {
            post(c[0], c[1]);
            Intent chooser = awaitStarted(page);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // No stream means the text extra is shared; a file: URI is read as UTF-8 text; any
            // other URI is compared as a string. The type 6 case thus expects the downloaded
            // file's contents.
            String shared = stream == null ? send.getStringExtra(Intent.EXTRA_TEXT)
                    : "file".equals(stream.getScheme()) ? new String(Files.readAllBytes(new File(stream.getPath()).toPath()), "UTF-8")
                    : stream.toString();
            assertEquals(c[0] + c[1], c[2], shared);
        }
        // Type 5 is not in the table above and must start no activity.
        post("shareUMMessage", "{\"type\":\"5\",\"desc\":\"\",\"title\":\"\"}");
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}

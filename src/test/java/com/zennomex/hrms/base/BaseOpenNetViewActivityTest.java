/*
 * For both cover values "N" and "Y", opens BaseOpenNetViewActivity from the main screen and checks
 * that it loads its URL with JavaScript and a HandBridge interface and shows the title. It hides
 * the bottom bar only for "Y", and it publishes its URL in the static CURRENT_URL while resumed,
 * clearing it on pause.
 */
package com.zennomex.hrms.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.zennomex.hrms.AppTestCase;
import com.zennomex.hrms.MainActivity;
import com.zennomex.hrms.R;
import com.zennomex.hrms.bridge.HandBridge;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class BaseOpenNetViewActivityTest extends AppTestCase {

    @Test
    public void opensItsUrlWithItsTitleAndNamesItWhileShown() throws Exception {
        String url = server.baseUrl() + "web/notice.html";
        for (String cover : new String[]{"N", "Y"}) {
            // A new host each round ensures awaitStarted returns the intent started in this round.
            MainActivity host = Robolectric.setupActivity(MainActivity.class);
            BaseOpenNetViewActivity.startActivity(host, url, "通知", cover);
            ActivityController<BaseOpenNetViewActivity> controller =
                    Robolectric.buildActivity(BaseOpenNetViewActivity.class, awaitStarted(host)).setup();
            BaseOpenNetViewActivity page = controller.get();
            assertEquals(url, shadowOf(page.getWebView()).getLastLoadedUrl());
            assertTrue(page.getWebView().getSettings().getJavaScriptEnabled());
            assertTrue(shadowOf(page.getWebView()).getJavascriptInterface("HandBridge") instanceof HandBridge);
            assertEquals("通知", text(page, R.id.tv_title));
            assertEquals(cover.equals("Y") ? View.GONE : View.VISIBLE, page.findViewById(R.id.bhb_bar).getVisibility());
            assertEquals(url, BaseOpenNetViewActivity.CURRENT_URL);
            // Pausing through the controller is expected to clear CURRENT_URL, so the field names
            // a page only while it is in the foreground.
            controller.pause();
            assertNull(BaseOpenNetViewActivity.CURRENT_URL);
        }
    }
}

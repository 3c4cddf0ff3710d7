/*
 * Walks the information center of one application. It lists the application's push messages from
 * the stub server, shows a new message after refresh, and opens a message in the detail screen,
 * where the phone-change action leads to login verification. It then downloads the application
 * package, recovering from a failed first attempt, before opening its local page. The back icon
 * finishes the screen.
 */
package com.zennomex.hrms.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zennomex.hrms.AppTestCase;
import com.zennomex.hrms.R;
import com.zennomex.hrms.base.BaseOpenNativeActivity;
import com.zennomex.hrms.bean.ApplicationBean;
import com.zennomex.hrms.utils.SharedPreferenceUtils;
import com.zennomex.hrms.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.DetailRoutes;
import stubserver.HomeRoutes;

public class InformationCenterActivityTest extends AppTestCase {

    @Test
    public void listsRefreshesOpensMessagesAndTheApplication() throws Exception {
        SharedPreferenceUtils.putToken(server.tokenOf("demo"));
        ArrayList<JSONObject> messages = new ArrayList<>();
        // extras holds a JSON string, not a nested object; with type registeredAndModifyPhonePush,
        // the detail screen is expected to show the 立即修改 button that leads to LoginVerifyActivity.
        messages.add(new JSONObject().put("pushListTitle", "手机号变更").put("pushListContent", "请更新手机号")
                .put("creationDate", "1700000000000").put("extrasParams",
                        new JSONObject().put("extras", "{\"type\":\"registeredAndModifyPhonePush\"}")));
        // Messages are keyed by menu id, and the server keeps this same list, so adding to it
        // later changes what the next request returns.
        DetailRoutes.of(server).appMessages.put("102", messages);
        ApplicationBean app = new ApplicationBean();
        app.setMenuId("102");
        app.setMenuName("报销");
        app.setMenuType("LOCAL");
        app.setMenuLocalPath("index.html");
        // The package URL points at the stub server, whose packages map supplies the archive for
        // menu 102.
        app.setMenuResource(server.baseUrl() + "apps/102.zip");
        Activity caller = Robolectric.setupActivity(Activity.class);
        InformationCenterActivity.startActivity(caller, app);
        final InformationCenterActivity activity = Robolectric.buildActivity(InformationCenterActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals("报销", text(activity, R.id.txt_title));
        await(() -> activity.mListView.getCount() == 1);
        // The second message carries only a title; refreshing must pick it up without restarting
        // the screen.
        messages.add(new JSONObject().put("pushListTitle", "报销已到账"));
        activity.onRefresh();
        await(() -> activity.mListView.getCount() == 2);

        // Clicks position 0 with no view and id 0, which is enough to reach the item click
        // listener.
        activity.mListView.performItemClick(null, 0, 0);
        final InformationCenterDetailActivity detail = Robolectric.buildActivity(InformationCenterDetailActivity.class,
                awaitStarted(activity)).setup().get();
        assertEquals("手机号变更", text(detail, R.id.id_information_item_title));
        // The expected date comes from the same Utils.getDate call, so the check does not depend
        // on the machine's time zone.
        assertEquals(Utils.getDate("1700000000000", "yyyy-MM-dd HH:mm:ss"), text(detail, R.id.txt_date));
        assertEquals("请更新手机号", text(detail, R.id.id_information_item_content));
        assertEquals("立即修改", text(detail, R.id.btn_next));
        click(detail, R.id.btn_next);
        assertEquals(LoginVerifyActivity.class.getName(), awaitStarted(detail).getComponent().getClassName());

        // the package is missing at first: the download fails and the continue button resumes it
        Map<String, String> entries = HomeRoutes.of(server).packages.remove("102");
        click(activity, R.id.rlt_application);
        await(() -> activity.rltContinue.getVisibility() == View.VISIBLE);
        HomeRoutes.of(server).packages.put("102", entries);
        // Continuing after the package is restored is expected to download it and open
        // BaseOpenNativeActivity at www/ + menu id + / + local path.
        click(activity, R.id.rlt_continue);
        Intent page = awaitStarted(activity);
        assertEquals(BaseOpenNativeActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("www/102/index.html", page.getStringExtra("target_url"));

        click(activity, R.id.id_information_center_ivback);
        await(activity::isFinishing);
    }
}

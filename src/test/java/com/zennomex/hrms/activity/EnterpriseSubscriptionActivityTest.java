/*
 * Checks the enterprise subscription screen's two tabs, using one channel the demo account
 * subscribes to and one it does not. Tab 0 lists the subscribed channel and disables its own
 * header, tab 1 lists the other channel, and switching back restores the first list. After
 * recreation while tab 1 is shown, the frame holds a single list showing tab 0. firstChannel reads
 * the first item of whatever list the frame holds.
 */
package com.zennomex.hrms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zennomex.hrms.AppTestCase;
import com.zennomex.hrms.R;
import com.zennomex.hrms.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.DetailRoutes;

public class EnterpriseSubscriptionActivityTest extends AppTestCase {

    @Test
    public void tabsShowSubscribedAndSubscribableChannels() throws Exception {
        SharedPreferenceUtils.putToken(server.tokenOf("demo"));
        DetailRoutes routes = DetailRoutes.of(server);
        // A channel's subscribers set holds account names; only C1 includes demo.
        routes.addChannel("C1", "公司新闻").subscribers.add("demo");
        routes.addChannel("C2", "食堂菜单");
        // The controller is kept so the same activity can be recreated later with its saved state.
        ActivityController<EnterpriseSubscriptionActivity> controller = Robolectric.buildActivity(EnterpriseSubscriptionActivity.class).setup();
        final EnterpriseSubscriptionActivity activity = controller.get();
        await(() -> "公司新闻".equals(firstChannel(activity)));
        // The header of the tab being shown is disabled, so tapping it again does nothing.
        assertFalse(activity.findViewById(R.id.txt_my_subscription).isEnabled());

        click(activity, R.id.txt_can_be_subscription);
        await(() -> "食堂菜单".equals(firstChannel(activity)));
        assertTrue(activity.findViewById(R.id.txt_my_subscription).isEnabled());
        assertTrue(activity.findViewById(R.id.view_can_be_subscription).getVisibility() == View.VISIBLE);

        click(activity, R.id.txt_my_subscription);
        await(() -> "公司新闻".equals(firstChannel(activity)));

        // recreated on tab 1, the screen shows tab 0 alone, not over the restored tab
        click(activity, R.id.txt_can_be_subscription);
        // recreate destroys the activity and builds a new one from its saved state, as a
        // configuration change would.
        final EnterpriseSubscriptionActivity recreated = controller.recreate().get();
        await(() -> "公司新闻".equals(firstChannel(recreated)));
        // A second child here would mean a fragment restored from saved state sits under the
        // freshly added one.
        assertEquals(1, ((ViewGroup) recreated.findViewById(R.id.enterprise_subscription_frameLayout)).getChildCount());
    }

    /**
     * Returns null when the frame is empty or its list has no items. The await only succeeds when
     * the item is a String equal to the channel name, since String.equals is false for any other
     * type.
     */
    private static Object firstChannel(EnterpriseSubscriptionActivity activity) {
        ViewGroup frame = (ViewGroup) activity.findViewById(R.id.enterprise_subscription_frameLayout);
        // The cast expects the frame's first child to be a ListView.
        ListView list = frame.getChildCount() == 0 ? null : (ListView) frame.getChildAt(0);
        return list == null || list.getAdapter().getCount() == 0 ? null : list.getAdapter().getItem(0);
    }
}

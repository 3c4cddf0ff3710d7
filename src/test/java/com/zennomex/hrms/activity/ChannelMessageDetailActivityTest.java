/*
 * Opens the channel message screen through its startActivity helper for a stub channel with no
 * messages. It checks the title and the empty-state view, switches from the menu bar to text
 * input, and sends a message that the stub server records with the sender's name. Finally it
 * closes the screen with its back icon.
 */
package com.zennomex.hrms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennomex.hrms.AppTestCase;
import com.zennomex.hrms.R;
import com.zennomex.hrms.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.DetailRoutes;

public class ChannelMessageDetailActivityTest extends AppTestCase {

    @Test
    public void showsTogglesSendsAndCloses() throws Exception {
        SharedPreferenceUtils.putToken(server.tokenOf("demo"));
        // addChannel registers channel C1 on the stub server; the returned channel's messages list
        // is where a sent message is stored.
        DetailRoutes.Channel channel = DetailRoutes.of(server).addChannel("C1", "公告");
        Activity caller = Robolectric.setupActivity(Activity.class);
        ChannelMessageDetailActivity.startActivity(caller, "C1", "公告");
        final ChannelMessageDetailActivity activity = Robolectric.buildActivity(ChannelMessageDetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals("公告", text(activity, R.id.txt_title));
        // The channel starts with no messages, so the no-data view is expected to appear once
        // loading finishes.
        await(() -> activity.rlNoData.getVisibility() == View.VISIBLE);

        // The toggle is expected to swap the menu bar for the input bar.
        click(activity, R.id.iv_toggle);
        assertEquals(View.VISIBLE, activity.llInput.getVisibility());
        assertEquals(View.GONE, activity.llMenu.getVisibility());
        type(activity, R.id.et_input, "你好");
        click(activity, R.id.btn_send);
        final RecyclerView list = activity.recyclerView;
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, activity.rlNoData.getVisibility());
        // The server stores the message content together with the name of the demo account's user,
        // and the input box is cleared after sending.
        assertEquals("你好", channel.messages.get(0).getString("content"));
        assertEquals("张三", channel.messages.get(0).getString("senderName"));
        assertEquals("", text(activity, R.id.et_input));

        click(activity, R.id.img_back_channel_message);
        assertTrue(activity.isFinishing());
    }
}

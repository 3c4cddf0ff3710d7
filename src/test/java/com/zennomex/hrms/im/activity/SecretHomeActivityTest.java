/*
 * Walks the secret-room list screen through a full session against the stub server, signed in as
 * demo. It starts empty, then creates a room with password 2222 beside one li already shares,
 * opens that room, pins it, deletes it and closes the screen. Each step awaits a change in the
 * list or on the server, because the screen loads over the network. Later steps depend on the row
 * order and the saved password left by earlier ones.
 */
package com.zennomex.hrms.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zennomex.hrms.AppTestCase;
import com.zennomex.hrms.R;
import com.zennomex.hrms.im.model.GroupInfo;
import com.zennomex.hrms.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.RoomRoutes;

public class SecretHomeActivityTest extends AppTestCase {

    private static String row(ListView list, int position) {
        return list.getAdapter().getItem(position).toString();
    }

    @Test
    public void listsAddsOpensActsAndCloses() throws Exception {
        SharedPreferenceUtils.putToken(server.tokenOf("demo"));
        final SecretHomeActivity home = Robolectric.setupActivity(SecretHomeActivity.class);
        final ListView list = (ListView) home.findViewById(R.id.lsv_msg);
        await(() -> home.findViewById(R.id.ev_empty).getVisibility() == View.VISIBLE);

        // li's room with password 1111 already lists demo as a joined member, so the reload after
        // demo creates a room shows two rows.
        RoomRoutes.of(server).addRoom(server.addUser("li", "x", "李四"), "1111").members.put("Udemo", true);
        click(home, R.id.img_add);
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) add.findViewById(R.id.edt_room_password)).setText("2222");
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // li's room comes first, then the new one, which the stub server gives the id G2; the
        // screen saves its password locally under that id.
        await(() -> list.getCount() == 2);
        assertEquals(View.GONE, home.findViewById(R.id.ev_empty).getVisibility());
        assertEquals("李四的密码房", row(list, 0));
        assertEquals("张三的密码房", row(list, 1));
        assertEquals("2222", SharedPreferenceUtils.getSecretGroup("G2"));

        // Row 1 is demo's room, and clicking it starts the room screen with its GroupInfo and
        // saved password.
        list.performItemClick(null, 1, 0);
        Intent open = awaitStarted(home);
        assertEquals("G2", ((GroupInfo) open.getParcelableExtra("GROUP_INFO")).getGroupId());
        assertEquals("2222", open.getStringExtra("PASSWORD"));

        // Item 0 of the long-press menu pins the room, which moves to the top with a prefix while
        // the server adds Udemo to its pinned set.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        await(() -> "[置顶] 张三的密码房".equals(row(list, 0)));
        assertTrue(RoomRoutes.of(server).rooms.get("G2").pinned.contains("Udemo"));

        // The pinned G2 is now row 0, and menu item 1 deletes it, leaving one room on the server
        // and an empty saved password for G2.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        await(() -> list.getCount() == 1);
        assertEquals(1, RoomRoutes.of(server).rooms.size());
        assertEquals("", SharedPreferenceUtils.getSecretGroup("G2"));

        click(home, R.id.img_back);
        await(home::isFinishing);
    }
}

/*
 * Covers the secret-room info screen for a room that demo creates with password 8888, which li has
 * joined and wang is invited to but has not joined. open() signs in, saves the room password and
 * loads the rooms list. It then starts the info screen the way the list does and waits until the
 * quit row and expiry text have loaded, so each check sees server data. The tests cover what the
 * creator and a member see, the creator's expiry, mute and pin settings, quitting and dissolving,
 * and the grid tiles for a profile, adding and removing.
 */
package com.zennomex.hrms.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.zennomex.hrms.AppTestCase;
import com.zennomex.hrms.R;
import com.zennomex.hrms.activity.UserInfoActivity;
import com.zennomex.hrms.im.model.GroupInfo;
import com.zennomex.hrms.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.RoomRoutes;
import stubserver.StubServer;

public class SecretHomeInfoActivityTest extends AppTestCase {
    private RoomRoutes.Room room;
    private StubServer.User li;

    @Before
    public void room() {
        li = server.addUser("li", "x", "李四");
        server.addUser("wang", "x", "王五");
        server.addUser("zhao", "x", "赵六");
        // user is the signed-in demo account (id Udemo); in members, true marks a joined user and
        // false one who is only invited.
        room = RoomRoutes.of(server).addRoom(user, "8888");
        room.members.put("Uli", true);
        room.members.put("Uwang", false);
    }

    /** Opens the room's info from the rooms list, as the list does, signed in as the user given. */
    private SecretHomeInfoActivity open(StubServer.User as) throws Exception {
        SharedPreferenceUtils.putToken(server.tokenOf(as.account));
        SharedPreferenceUtils.saveSecretGroup(room.id, room.password);
        final SecretHomeActivity home = Robolectric.setupActivity(SecretHomeActivity.class);
        await(() -> ((android.widget.ListView) home.findViewById(R.id.lsv_msg)).getCount() > 0);
        SecretHomeInfoActivity.startActivity(home, new GroupInfo(room.id, room.name, false, false), room.password);
        // The info screen is built from the intent its static starter asked home to start, so it
        // gets the same extras the app sends.
        final SecretHomeInfoActivity info = Robolectric.buildActivity(SecretHomeInfoActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        await(() -> info.findViewById(R.id.lyt_quit_group).getVisibility() == View.VISIBLE
                && !text(info, R.id.txt_expire_time).isEmpty());
        return info;
    }

    private static GridView grid(SecretHomeInfoActivity info) {
        return (GridView) info.findViewById(R.id.grv_group_members);
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void showsTheRoomToCreatorAndMember() throws Exception {
        // The screen reads the stub room's expiry code and muted set back as the expiry label and
        // the do-not-disturb switch.
        room.expireType = "24H";
        room.muted.add("Udemo");
        final SecretHomeInfoActivity info = open(user);
        assertEquals("张三的密码房", text(info, R.id.tv_name));
        // There are four tiles: the joined members demo and li, then the add and remove tiles the
        // last test clicks at positions 2 and 3. wang, who is only invited, is counted in the
        // not-joined tip instead.
        assertEquals(4, grid(info).getCount());
        assertEquals("李四", grid(info).getAdapter().getItem(1).toString());
        assertEquals("1人待加入", text(info, R.id.txt_no_join_tip));
        assertEquals("当天有效", text(info, R.id.txt_expire_time));
        // The do-not-disturb state is awaited because open() waits only for the quit row and the
        // expiry text.
        await(() -> info.findViewById(R.id.switch_no_disturb).isSelected());
        assertFalse(info.findViewById(R.id.switch_top).isSelected());
        assertEquals("解散密码房", text(info, R.id.txt_quit_group));
        assertEquals(View.VISIBLE, info.findViewById(R.id.img_right2).getVisibility());

        // wang joins before li opens the screen, so the not-joined row is hidden and the member's
        // grid still holds four tiles.
        room.members.put("Uwang", true);
        SecretHomeInfoActivity member = open(li);
        assertEquals("退出密码房", text(member, R.id.txt_quit_group));
        assertEquals(4, grid(member).getCount());
        assertEquals(View.GONE, member.findViewById(R.id.rl_group_no_join).getVisibility());
        assertEquals(View.GONE, member.findViewById(R.id.img_right2).getVisibility());
        // For a member the expiry row opens no dialog: the latest dialog stays the one seen before
        // the click.
        final AlertDialog before = dialog();
        click(member, R.id.rl_expire_time);
        await(() -> before == dialog());
    }

    @Test
    public void creatorSetsExpiryMuteAndPin() throws Exception {
        final SecretHomeInfoActivity info = open(user);
        click(info, R.id.rl_expire_time);
        // Item 0 of the expiry dialog is one hour, sent to the server as 1H and shown as 一小时.
        shadowOf(dialog()).clickOnItem(0);
        await(() -> "一小时".equals(text(info, R.id.txt_expire_time)));
        assertEquals("1H", room.expireType);
        click(info, R.id.switch_top);
        click(info, R.id.switch_no_disturb);
        await(() -> info.findViewById(R.id.switch_no_disturb).isSelected() && room.pinned.contains("Udemo"));
        assertTrue(room.muted.contains("Udemo"));
        // On reopening, both switches show what the server now holds, and a second pin click
        // unpins on the server and clears the switch.
        final SecretHomeInfoActivity again = open(user);
        await(() -> again.findViewById(R.id.switch_top).isSelected() && again.findViewById(R.id.switch_no_disturb).isSelected());
        click(again, R.id.switch_top);
        await(() -> !room.pinned.contains("Udemo"));
        assertFalse(again.findViewById(R.id.switch_top).isSelected());
    }

    @Test
    public void quitAndDissolveCloseWithResultOne() throws Exception {
        // li quits first and demo then dissolves the room; after dissolving, the room is gone, so
        // li could not open it any more. Each confirms, finishes with result code 1 and clears the
        // saved password.
        for (StubServer.User as : new StubServer.User[]{li, user}) {
            final SecretHomeInfoActivity info = open(as);
            click(info, R.id.txt_quit_group);
            dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            await(info::isFinishing);
            assertEquals(1, shadowOf(info).getResultCode());
            assertEquals("", SharedPreferenceUtils.getSecretGroup(room.id));
        }
        assertFalse(room.members.containsKey("Uli"));
        assertNull(RoomRoutes.of(server).rooms.get(room.id));
    }

    @Test
    public void tilesOpenProfileNotJoinedAddAndRemove() throws Exception {
        final SecretHomeInfoActivity info = open(user);
        // Tile 0 is demo's own tile and opens the profile screen with user_id Udemo.
        grid(info).performItemClick(null, 0, 0);
        Intent profile = awaitStarted(info);
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("Udemo", profile.getStringExtra("user_id"));

        click(info, R.id.rl_group_no_join);
        // The not-joined screen lists wang and shows the room password in its tip.
        SecretNoJoinActivity noJoin = Robolectric.buildActivity(SecretNoJoinActivity.class, awaitStarted(info)).setup().get();
        assertEquals("王五", ((ListView) noJoin.findViewById(R.id.lsv_staff)).getAdapter().getItem(0).toString());
        assertEquals("房间密码：8888", text(noJoin, R.id.txt_tip));

        // Tile 2 opens the contact picker, which lists two people with zhao at row 1; picking zhao
        // invites him, so he is stored as false, not yet joined.
        grid(info).performItemClick(null, 2, 0);
        final ContactActivity contact = Robolectric.buildActivity(ContactActivity.class, awaitStarted(info)).setup().get();
        final ListView staff = (ListView) contact.findViewById(R.id.lsv_staff);
        await(() -> staff.getCount() == 2);
        assertEquals("赵六", staff.getAdapter().getItem(1).toString());
        staff.setItemChecked(1, true);
        click(contact, R.id.txt_right);
        await(contact::isFinishing);
        assertEquals(false, room.members.get("Uzhao"));

        // Tile 3 opens the member list for removal, and checking row 1 removes li on the server.
        grid(info).performItemClick(null, 3, 0);
        Intent delete = awaitStarted(info);
        final GroupMembersActivity members = Robolectric.buildActivity(GroupMembersActivity.class, delete).setup().get();
        ((ListView) members.findViewById(R.id.lsv_staff)).setItemChecked(1, true);
        click(members, R.id.txt_right);
        await(members::isFinishing);
        assertFalse(room.members.containsKey("Uli"));
        // The member screen's result is handed back by hand, after which the info screen sets
        // result code 6 with count 1 and redraws three tiles.
        shadowOf(info).receiveResult(delete, GroupMembersActivity.RESULT_OK, shadowOf(members).getResultIntent());
        assertEquals(6, shadowOf(info).getResultCode());
        assertEquals(1, shadowOf(info).getResultIntent().getIntExtra("count", -1));
        assertEquals(3, grid(info).getCount());
    }
}

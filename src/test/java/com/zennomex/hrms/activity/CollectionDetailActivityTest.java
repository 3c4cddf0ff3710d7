/*
 * Exercises the collection detail screen's "more" menu. For an ordinary news bean it offers share
 * and delete: share opens a chooser around redirectUrl, and delete clears the stub server's
 * collected entry and shows the success toast. A secret message whose id is the string "null" gets
 * an empty menu.
 */
package com.zennomex.hrms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.PopupMenu;

import com.google.gson.Gson;
import com.zennomex.hrms.AppTestCase;
import com.zennomex.hrms.R;
import com.zennomex.hrms.bean.CollectionBean;
import com.zennomex.hrms.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import stubserver.DetailRoutes;

public class CollectionDetailActivityTest extends AppTestCase {

    @Test
    public void moreSharesAndDeletes() throws Exception {
        SharedPreferenceUtils.putToken(server.tokenOf("demo"));
        // The entry key pairs the account and message id, matching the M1 bean started below.
        DetailRoutes.of(server).collected.add("demo/M1");
        CollectionDetailActivity activity = start("{messageId:'M1',messageCollectId:'K1',collectType:'news',"
                + "redirectUrl:'http://news.example/1',extrasParams:{isSecretMsg:'N'}}");
        Menu menu = more(activity);
        assertEquals(2, menu.size());
        assertEquals("分享", menu.getItem(0).getTitle());
        assertEquals("删除", menu.getItem(1).getTitle());

        // The menu items are triggered by ids 0 and 1, so the test expects each item's id to equal
        // its position.
        menu.performIdentifierAction(0, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://news.example/1", shared.getStringExtra(Intent.EXTRA_TEXT));

        menu.performIdentifierAction(1, 0);
        await(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(DetailRoutes.of(server).collected.isEmpty());
    }

    @Test
    public void secretMessageWithoutIdOffersNothing() throws Exception {
        // messageId is the four-letter string 'null', not a JSON null; with isSecretMsg 'Y' the
        // screen is expected to add no menu items.
        CollectionDetailActivity activity = start("{messageId:'null',extrasParams:{isSecretMsg:'Y'}}");
        assertEquals(0, more(activity).size());
    }

    /**
     * Parses the bean with Gson, launches the screen for a result with request code 7 from a plain
     * caller, and rebuilds it from that pending intent through setup.
     */
    private static CollectionDetailActivity start(String json) {
        Activity caller = Robolectric.setupActivity(Activity.class);
        CollectionDetailActivity.startActivity(caller, 7, new Gson().fromJson(json, CollectionBean.class));
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(CollectionDetailActivity.class, intent).setup().get();
    }

    /**
     * Checks that the right-hand text reads 更多, taps it, and returns the menu of Robolectric's
     * most recently shown PopupMenu.
     */
    private static Menu more(CollectionDetailActivity activity) {
        assertEquals("更多", text(activity, R.id.tv_right));
        click(activity, R.id.tv_right);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        return popup.getMenu();
    }
}

/*
 * Checks the collection channel detail screen, started for a result with a forwardable NEWS bean,
 * which loads the bean's redirectUrl in its web view. The more icon opens a popup with two items.
 * Share starts a chooser carrying the URL. Delete removes the stub server's collected entry and
 * finishes with RESULT_OK, returning the same bean under EXTRA_DATA.
 */
package com.zennomex.hrms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zennomex.hrms.AppTestCase;
import com.zennomex.hrms.R;
import com.zennomex.hrms.bean.CollectionBean;
import com.zennomex.hrms.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.DetailRoutes;

public class CollectionChannelDetailActivityTest extends AppTestCase {

    @Test
    public void moreSharesAndDeleteReturnsTheBean() throws Exception {
        SharedPreferenceUtils.putToken(server.tokenOf("demo"));
        // Collected entries are keyed as account + "/" + messageId; deleting must leave this set
        // empty.
        DetailRoutes.of(server).collected.add("demo/M2");
        String url = server.baseUrl() + "pages/news.html";
        // Gson parses the relaxed single-quoted JSON; canForward 'Y' is the case in which the test
        // expects a two-item popup.
        CollectionBean bean = new Gson().fromJson("{messageId:'M2',messageType:'NEWS',redirectUrl:'" + url
                + "',extrasParams:{canForward:'Y'}}", CollectionBean.class);
        Activity caller = Robolectric.setupActivity(Activity.class);
        CollectionChannelDetailActivity.startActivity(caller, 5, "收藏", bean);
        // The helper starts the screen for a result, so its intent is taken from the caller's
        // pending request and then replayed through setup.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        final CollectionChannelDetailActivity activity = Robolectric.buildActivity(CollectionChannelDetailActivity.class,
                intent).setup().get();
        assertEquals(url, shadowOf(activity.getWebView()).getLastLoadedUrl());

        ViewGroup items = more(activity);
        assertEquals(2, items.getChildCount());
        assertEquals("分享", ((TextView) items.getChildAt(0)).getText());
        items.getChildAt(0).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // The popup is opened again before deleting, so the delete item comes from a freshly shown
        // popup.
        items = more(activity);
        assertEquals("删除", ((TextView) items.getChildAt(1)).getText());
        items.getChildAt(1).performClick();
        // Deletion finishes the screen only after the server call, hence the await before the
        // result code is read.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        CollectionBean back = (CollectionBean) shadowOf(activity).getResultIntent()
                .getSerializableExtra(CollectionChannelDetailActivity.EXTRA_DATA);
        assertEquals("M2", back.getMessageId());
        assertTrue(DetailRoutes.of(server).collected.isEmpty());
    }

    /**
     * Asserts that the right-hand icon is visible, taps it, and returns the content view of the
     * application's latest popup window, whose children are the TextView items in menu order.
     */
    private static ViewGroup more(Activity activity) {
        View more = activity.findViewById(R.id.iv_right);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        return (ViewGroup) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
    }
}

/*
 * Checks that the package manager resolves the WeChat callback activity for this app, so the
 * manifest declares it, and that the activity is already finishing once setup ends.
 */
package com.zennomex.hrms.wxapi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.zennomex.hrms.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WXEntryActivityTest extends AppTestCase {

    @Test
    public void startsAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, WXEntryActivity.class);
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing());
    }
}

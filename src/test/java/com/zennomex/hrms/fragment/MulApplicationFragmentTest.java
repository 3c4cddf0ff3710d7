/*
 * Covers the home application fragment inside MainActivity against the stub server's home routes:
 * banners, shortcut row, app grid, refresh, opening web, maintained and downloadable local apps,
 * the all-apps and group screens, switching organizations, and the version update dialog. start
 * logs in and waits for both the grid and the default package download. find and tap locate views
 * by the text they show. installed requires both a hotpatch database record and the unpacked index
 * file.
 */
package com.zennomex.hrms.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennomex.hrms.AppTestCase;
import com.zennomex.hrms.MainActivity;
import com.zennomex.hrms.R;
import com.zennomex.hrms.activity.ApplicationActivity;
import com.zennomex.hrms.activity.SubAppActivity;
import com.zennomex.hrms.base.BaseOpenNativeActivity;
import com.zennomex.hrms.base.BaseOpenNetViewActivity;
import com.zennomex.hrms.database.HotpatchDataBaseUtils;
import com.zennomex.hrms.view.DialogMaintain;
import com.zennomex.hrms.utils.SharedPreferenceUtils;

import org.junit.Test;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.HomeRoutes;

public class MulApplicationFragmentTest extends AppTestCase {
    /**
     * Set by start; root and installed read it, so they work only after start has run.
     */
    private MainActivity main;

    private MainActivity start() throws Exception {
        SharedPreferenceUtils.putToken(server.tokenOf("demo"));
        main = Robolectric.setupActivity(MainActivity.class);
        // Waits until the 考勤 tile shows anywhere in the window, meaning the app list has loaded.
        await(() -> find(main.getWindow().getDecorView(), "考勤") != null);
        // the default download is fetched after the list loads, and not opened
        await(() -> installed("103"));
        // No screen may have been started by the default download.
        assertNull(shadowOf(main).getNextStartedActivity());
        return main;
    }

    /** The TextView under root that shows text, or null. */
    static TextView find(View root, String text) {
        // Searches depth-first in preorder and returns the first view whose entire text equals
        // text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        // The loop condition rechecks instanceof, so a view that is not a group is never cast.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view that shows text, or the tile or cell that holds it. */
    static void tap(View root, String text) {
        View view = find(root, text);
        // Walks up the parents until a clickable view is found; when the text is not found, view
        // is null and this line throws NullPointerException.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private View root() {
        return main.getWindow().getDecorView();
    }

    @Test
    public void showsBannersShortcutsAndGridAndRefreshes() throws Exception {
        start();
        View banner = main.findViewById(R.id.banner);
        // The banner's first child is expected to be a ViewPager whose adapter has two pages.
        assertEquals(2, ((ViewPager) ((ViewGroup) banner).getChildAt(0)).getAdapter().getCount());
        LinearLayout shortcuts = (LinearLayout) main.findViewById(R.id.id_application_linear_container);
        // The shortcut row is expected to hold four entries, from 办公 first to 全部 last.
        assertEquals(4, shortcuts.getChildCount());
        assertNotNull(find(shortcuts.getChildAt(0), "办公"));
        assertNotNull(find(shortcuts.getChildAt(3), "全部"));
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.id_application_recyclerview);
        assertEquals(9, grid.getAdapter().getItemCount());
        for (String text : new String[]{"人事", "薪资", "课程", "全部应用"}) {
            assertNotNull(text, find(grid, text));
        }
        HomeRoutes home = HomeRoutes.of(server);
        // A banner route answering null makes the refresh show the fallback image instead of the
        // banner.
        server.route("i/api/banner/list", r -> null);
        // Adds app 106, named 新人培训 and of type ONLINE, to organization ORG1 under group 学习, so the
        // refresh must show a tile that was not there before.
        home.menu.add(new String[]{"ORG1", "学习", "106", "新人培训", "ONLINE", ""});
        ((MulApplicationFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_content)).onRefresh();
        await(() -> find(grid, "新人培训") != null);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_banner).getVisibility());
    }

    @Test
    public void opensDownloadsOrWarnsOfMaintenance() throws Exception {
        start();
        // 考勤 is a web app: tapping it opens BaseOpenNetViewActivity with the stub's pages/101.html
        // and the app name as title.
        tap(root(), "考勤");
        Intent page = awaitStarted(main);
        assertEquals(BaseOpenNetViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.baseUrl() + "pages/101.html", page.getStringExtra("target_url"));
        assertEquals("考勤", page.getStringExtra("title"));

        tap(root(), "薪资");
        // A maintained app shows its maintenance message in a dialog and starts no screen.
        assertEquals("薪资系统维护中，预计明天恢复", text(ShadowDialog.getLatestDialog(), R.id.txt_dialog_msg));
        assertNull(shadowOf(main).getNextStartedActivity());

        HomeRoutes home = HomeRoutes.of(server);
        // With its package missing, the 报销 cell first shows its progress bar, then swaps it for
        // the continue button when the download fails.
        Map<String, String> entries = home.packages.remove("102");
        View cell = (View) find(root(), "报销").getParent();
        tap(root(), "报销");
        assertEquals(View.VISIBLE, cell.findViewById(R.id.progressbar).getVisibility());
        View resume = cell.findViewById(R.id.rlt_continue);
        await(() -> resume.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cell.findViewById(R.id.progressbar).getVisibility());
        home.packages.put("102", entries);
        resume.performClick();
        Intent local = awaitStarted(main);
        assertEquals(BaseOpenNativeActivity.class.getName(), local.getComponent().getClassName());
        assertEquals("www/102/index.html", local.getStringExtra("target_url"));
        assertTrue(installed("102"));
        // The unpacked index page is expected to contain the app name, showing the archive's own
        // content was installed.
        assertTrue(new String(Files.readAllBytes(new File(main.getFilesDir(), "www/102/index.html").toPath()), "UTF-8").contains("报销"));
        assertEquals(View.GONE, resume.getVisibility());

        // With every package gone, tapping the installed app still opens it at once, so an
        // installed app is not downloaded again.
        home.packages.clear();
        tap(root(), "报销");
        assertEquals("www/102/index.html", shadowOf(main).getNextStartedActivity().getStringExtra("target_url"));
    }

    /**
     * The queryAll callback's result is read right after the call, so the check relies on the
     * callback running before queryAll returns; both the record and the index file must exist.
     */
    private boolean installed(final String menuId) {
        final boolean[] recorded = new boolean[1];
        HotpatchDataBaseUtils.queryAll(data -> recorded[0] = data.containsKey(menuId));
        return recorded[0] && new File(main.getFilesDir(), "www/" + menuId + "/index.html").exists();
    }

    @Test
    public void allAndGroupScreensOpenTheirApps() throws Exception {
        start();
        View shortcuts = main.findViewById(R.id.id_application_linear_container);
        tap(shortcuts, "全部");
        Intent all = awaitStarted(main);
        // The all-apps screen is told which organization to list.
        assertEquals("ORG1", all.getStringExtra("organizationId"));
        tap(shortcuts, "学习");
        Intent group = awaitStarted(main);
        // The group screen for 学习 receives index 2.
        assertEquals(2, group.getIntExtra("index", -1));
        // Each row holds the app to tap, an app expected on the all-apps screen (i == 0) but not
        // on the group screen, and the class of the screen the tap should open. For example, the
        // group screen lacks 办公 and tapping 课程 there opens BaseOpenNativeActivity.
        String[][] cases = {{"考勤", "课程", BaseOpenNetViewActivity.class.getName()},
                {"课程", "办公", BaseOpenNativeActivity.class.getName()}};
        Intent[] intents = {all, group};
        for (int i = 0; i < 2; i++) {
            // SubAppActivity is used through the ApplicationActivity type, so both screens are
            // built and searched the same way.
            Class<? extends ApplicationActivity> type = i == 0 ? ApplicationActivity.class : SubAppActivity.class;
            ApplicationActivity screen = Robolectric.buildActivity(type, intents[i]).setup().get();
            View screenRoot = screen.getWindow().getDecorView();
            assertEquals(i == 0, find(screenRoot, cases[i][1]) != null);
            tap(screenRoot, cases[i][0]);
            assertEquals(cases[i][2], awaitStarted(screen).getComponent().getClassName());
        }
    }

    @Test
    public void switchesOrganizations() throws Exception {
        start();
        assertEquals("总公司", text(main, R.id.txt_title));
        click(main, R.id.rlt_app);
        // The dimming view is expected to show while the organization popup is open and to hide
        // after a choice.
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_black).getVisibility());
        tap(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView(), "华东分公司");
        await(() -> find(root(), "客户") != null);
        assertEquals("华东分公司", text(main, R.id.txt_title));
        assertEquals(View.GONE, main.findViewById(R.id.view_black).getVisibility());
        // The previous organization's apps must be gone, not merged with the new list.
        assertNull(find(root(), "考勤"));
        // The chosen organization is published in the static CURRENT_ORG_ID.
        assertEquals("ORG2", MulApplicationFragment.CURRENT_ORG_ID);
        View banner = main.findViewById(R.id.banner);
        // The banner reloads for ORG2, which has one page.
        await(() -> ((ViewPager) ((ViewGroup) banner).getChildAt(0)).getAdapter().getCount() == 1);
    }

    @Test
    public void offersANewerVersionAndForcesItBelowTheMinimum() throws Exception {
        HomeRoutes home = HomeRoutes.of(server);
        home.appVersion = "3.1.0";
        // With 3.1.0 offered, the test expects the dialog to close after the update tap when the
        // minimum is 3.0.0, and to stay open when the minimum is 3.1.0.
        for (String min : new String[]{"3.0.0", "3.1.0"}) {
            home.minAppVersion = min;
            start();
            await(() -> ShadowDialog.getLatestDialog() instanceof DialogMaintain);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("版本更新", text(dialog, R.id.txt_dialog_title));
            // The bottom button is expected to open the APK URL on the stub server through
            // ACTION_VIEW.
            dialog.findViewById(R.id.txt_dialog_bottom).performClick();
            Intent update = awaitStarted(main);
            assertEquals(Intent.ACTION_VIEW, update.getAction());
            assertEquals(server.baseUrl() + "files/hrms.apk", update.getDataString());
            boolean forced = min.equals("3.1.0");
            assertEquals(forced, dialog.isShowing());
            if (forced) {
                // Closing a forced update dialog finishes the main screen.
                dialog.findViewById(R.id.txt_dialog_close).performClick();
                assertTrue(main.isFinishing());
            }
            // Resetting drops this round's dialogs, so the next round's await only sees a newly
            // shown DialogMaintain.
            ShadowDialog.reset();
        }
    }

    /**
     * Reads the text of a TextView inside a dialog.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}

/*
 * Keeps download state in two static collections, DOWNLOADING and FAILED, that every AppOpener
 * shares, so state outlives any one screen and lists can read it through getProgress and isFailed.
 * download fetches with OkGo into the cache directory, installs, and opens the app when asked; an
 * error marks it failed and wires the continue button to retry. Each update looks up the screen's
 * current bar and button through the abstract getters. An app counts as installed only when
 * HotpatchDataBaseUtils has a record of it and its entry file exists. setResultAppList should come
 * before downloads, so install can reach apps that share a package.
 */
package com.zennomex.hrms.base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.zennomex.hrms.bean.ApplicationBean;
import com.zennomex.hrms.bean.ApplicationBeanBiz;
import com.zennomex.hrms.database.HotpatchDataBaseUtils;
import com.zennomex.hrms.utils.LogUtils;
import com.zennomex.hrms.utils.Utils;
import com.zennomex.hrms.view.UpdateProgressbar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Opens an application for every screen that opens apps: an online one on its page, an installed
 * LOCAL one at once; a LOCAL one that is not installed is downloaded (its menuResource, a zip) with
 * its progress on the screen's bar, unpacked into files/www/menuId/, recorded with
 * HotpatchDataBaseUtils, then opened. A failed download shows the continue button, which starts it
 * again. The screen gives the bar and button that show an app now, as they may be rebound.
 */
public abstract class AppOpener {
    private static final String TAG = "AppOpener";
    /** Percent done of the downloads running, by menu id. */
    private static final HashMap<String, Integer> DOWNLOADING = new HashMap<>();
    /**
     * Ids whose last download failed; download removes an id when it retries.
     */
    private static final HashSet<String> FAILED = new HashSet<>();

    /**
     * Null until setResultAppList; then install unpacks only the app itself.
     */
    private ApplicationBeanBiz resultAppList;

    protected abstract Activity getActivity();

    protected abstract UpdateProgressbar getProgressBar(String id);

    protected abstract RelativeLayout getRltContinueBtn(String id);

    /** The percent done of the app's download, -1 when none runs. */
    public static int getProgress(String menuId) {
        Integer progress = DOWNLOADING.get(menuId);
        return progress == null ? -1 : progress;
    }

    public static boolean isFailed(String menuId) {
        return FAILED.contains(menuId);
    }

    /**
     * pushExtra goes to the page as its "PUSHEXTRA", as a push hands it on; null when none.
     */
    public void openOrDownloadPage(ApplicationBean bean, UpdateProgressbar progressbar, RelativeLayout rltContinue, String pushExtra) {
        // Any type other than "LOCAL", null included, opens menuResource as a web page.
        if (!"LOCAL".equals(bean.getMenuType())) {
            Intent intent = new Intent(getActivity(), BaseOpenNetViewActivity.class);
            intent.putExtra("target_url", bean.getMenuResource());
            intent.putExtra("title", bean.getMenuName());
            intent.putExtra("hide_toolbar", bean.getIsCoverNavBar());
            intent.putExtra("menu_type", bean.getMenuType());
            intent.putExtra("PUSHEXTRA", pushExtra);
            getActivity().startActivity(intent);
        } else if (isInstalled(bean)) {
            openNative(bean, pushExtra);
        } else {
            // open is true so a tapped app opens once installed, unlike default downloads.
            download(bean, progressbar, rltContinue, pushExtra, true);
        }
    }

    /**
     * Keeps the list and downloads its default-download apps that are not installed.
     */
    public void setResultAppList(ApplicationBeanBiz resultAppList) {
        this.resultAppList = resultAppList;
        for (ApplicationBean bean : resultAppList.getDefaultDownloadAppList()) {
            if ("LOCAL".equals(bean.getMenuType()) && !isInstalled(bean)) {
                // Nothing was tapped, so the bar and button are looked up by id and may be null.
                // open is false, so the app is only installed.
                download(bean, getProgressBar(bean.getMenuId()), getRltContinueBtn(bean.getMenuId()), null, false);
            }
        }
    }

    private static File appDir(ApplicationBean bean) {
        // For menu id "abc" this is files/www/abc.
        return new File(Utils.getContext().getFilesDir(), "www/" + bean.getMenuId());
    }

    private static boolean isInstalled(final ApplicationBean bean) {
        // The array lets the callback set a value read after queryAll returns; it stays false if
        // the callback has not run by then.
        final boolean[] recorded = new boolean[1];
        HotpatchDataBaseUtils.queryAll(new HotpatchDataBaseUtils.IqueryallCallBack() {
            @Override
            public void success(HashMap<String, ApplicationBean> data) {
                recorded[0] = data.containsKey(bean.getMenuId());
            }
        });
        // A record without its entry file counts as not installed, so the app is downloaded again.
        return recorded[0] && new File(appDir(bean), bean.getMenuLocalPath()).exists();
    }

    private void openNative(ApplicationBean bean, String pushExtra) {
        Intent intent = new Intent(getActivity(), BaseOpenNativeActivity.class);
        // The page path is relative to the files directory; target_path gives the app's absolute
        // directory.
        intent.putExtra("target_url", "www/" + bean.getMenuId() + "/" + bean.getMenuLocalPath());
        intent.putExtra("hide_toolbar", bean.getIsCoverNavBar());
        intent.putExtra("title", bean.getMenuName());
        intent.putExtra("target_path", appDir(bean).getAbsolutePath());
        intent.putExtra("PUSHEXTRA", pushExtra);
        getActivity().startActivity(intent);
    }

    private void download(final ApplicationBean bean, final UpdateProgressbar progressbar, final RelativeLayout rltContinue,
                          final String pushExtra, final boolean open) {
        final String id = bean.getMenuId();
        // A second request while one runs does nothing; the running one keeps updating whatever
        // bar shows the app.
        if (DOWNLOADING.containsKey(id)) {
            return;
        }
        // Sets 0 and clears the failure before the request, so showState shows an empty bar and
        // hides the button.
        DOWNLOADING.put(id, 0);
        FAILED.remove(id);
        showState(id, progressbar, rltContinue);
        // Saved as menuId.zip in the cache directory, so downloads of different apps use different
        // files.
        OkGo.get(bean.getMenuResource()).tag(this).execute(new FileCallback(Utils.getContext().getCacheDir().getPath(), id + ".zip") {
            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                // The fraction becomes a percent, for example 0.375 gives 37.
                DOWNLOADING.put(id, (int) (progress * 100));
                showState(id, progressbar, rltContinue);
            }

            @Override
            public void onSuccess(File file, Call call, Response response) {
                // Removed before install, so the bar is hidden while unpacking.
                DOWNLOADING.remove(id);
                try {
                    install(bean, file);
                } catch (IOException e) {
                    // An install failure is handled as a failed download: the app is marked failed
                    // and the continue button appears.
                    onError(call, response, e);
                    return;
                }
                showState(id, progressbar, rltContinue);
                Activity activity = getActivity();
                // Opens only when asked, and only while the activity exists and is not finishing.
                // The fragment's getActivity is null once it is detached.
                if (open && activity != null && !activity.isFinishing()) {
                    openNative(bean, pushExtra);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                LogUtils.e(TAG, "download " + id + ": " + e);
                DOWNLOADING.remove(id);
                FAILED.add(id);
                // showState returns the button it updated, so the retry listener goes on the
                // button shown now.
                RelativeLayout button = showState(id, progressbar, rltContinue);
                if (button != null) {
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The retry looks up the current bar and button by id, since the row
                            // may have been rebound after the failure.
                            download(bean, getProgressBar(id), getRltContinueBtn(id), pushExtra, open);
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows the app's download state on the bar and button that show it now (else the ones given).
     */
    private RelativeLayout showState(String id, UpdateProgressbar progressbar, RelativeLayout rltContinue) {
        // The screen's current widgets come first; the ones passed in are used only when the
        // screen has none for the id.
        UpdateProgressbar bar = getProgressBar(id) != null ? getProgressBar(id) : progressbar;
        RelativeLayout button = getRltContinueBtn(id) != null ? getRltContinueBtn(id) : rltContinue;
        if (bar != null) {
            bar.setVisibility(getProgress(id) >= 0 ? View.VISIBLE : View.GONE);
            bar.setProgress(Math.max(0, getProgress(id)));
        }
        if (button != null) {
            button.setVisibility(isFailed(id) ? View.VISIBLE : View.GONE);
        }
        return button;
    }

    /**
     * Unpacks the package for the app and for every app of the kept list that has the same one.
     */
    private void install(ApplicationBean bean, File zip) throws IOException {
        // Each app with the same package gets its own copy in its own directory and its own
        // record.
        ArrayList<ApplicationBean> apps = resultAppList == null ? new ArrayList<ApplicationBean>()
                : resultAppList.getSameUrlApplications(bean);
        if (!apps.contains(bean)) {
            apps.add(bean);
        }
        for (ApplicationBean app : apps) {
            unzip(zip, appDir(app));
            HotpatchDataBaseUtils.replace(app);
        }
        // Reached only when every unzip succeeded; after an IOException the zip stays in the
        // cache.
        zip.delete();
    }

    private static void unzip(File zip, File dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                // Entry names are resolved relative to the app's directory.
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parents are created because a zip may list a file before, or without, its
                // directory entry.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // Copies the entry in chunks of up to 8192 bytes; read returns -1 at the end
                    // of the entry.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}

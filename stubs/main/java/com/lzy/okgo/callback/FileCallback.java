package com.lzy.okgo.callback;

import android.os.Environment;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Stand-in for the download library's file callback: where the download is saved (the given
 * folder and name; else the Download folder and the URL's last path segment) and what it hears.
 */
public abstract class FileCallback {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback() {
        this(null, null);
    }

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public File getDestFile(String url) {
        File dir = destFileDir != null ? new File(destFileDir)
                : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String path = url.replaceAll("[?#].*", "");
        return new File(dir, destFileName != null ? destFileName : path.substring(path.lastIndexOf('/') + 1));
    }

    public abstract void onSuccess(File file, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }

    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}

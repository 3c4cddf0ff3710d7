package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.FileCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the download library's GET request: OkHttp runs it; the callback hears on the main
 * thread of the progress, then of the saved file or the failure (a failed call or an HTTP error).
 */
public class GetRequest {
    private static final OkHttpClient client = new OkHttpClient();
    private final Request.Builder builder;
    private final String url;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public GetRequest(String url) {
        this.url = url;
        this.builder = new Request.Builder().url(url);
    }

    public GetRequest tag(Object tag) {
        builder.tag(tag);
        return this;
    }

    public GetRequest headers(String key, String value) {
        builder.header(key, value);
        return this;
    }

    /**
     * This stub calls only onSuccess or onError, plus downloadProgress; it never calls onBefore
     * before the request starts or onAfter once it ends, unlike OkGo's callbacks, which hear both.
     */
    public void execute(final FileCallback callback) {
        client.newCall(builder.get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                error(callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    error(callback, call, response, new IOException("HTTP " + response.code()));
                    return;
                }
                try {
                    final File file = save(callback, response);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(file, call, response);
                        }
                    });
                } catch (IOException e) {
                    error(callback, call, response, e);
                }
            }
        });
    }

    private File save(final FileCallback callback, Response response) throws IOException {
        File file = callback.getDestFile(url);
        file.getParentFile().mkdirs();
        final long total = response.body().contentLength();
        long start = System.currentTimeMillis();
        long done = 0;
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done += n;
                final long current = done;
                final long speed = current * 1000 / Math.max(1, System.currentTimeMillis() - start);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.downloadProgress(current, total, total > 0 ? (float) current / total : 0, speed);
                    }
                });
            }
        }
        return file;
    }

    private void error(final FileCallback callback, final Call call, final Response response, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
            }
        });
    }
}

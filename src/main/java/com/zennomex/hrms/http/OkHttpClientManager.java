/*
 * Turns an HttpInfoBean into an OkHttp request on one shared client and delivers the reply body as
 * a string on the main thread. postAsyn and getAsyn both go through request, which resolves the
 * URL and adds the bearer token. Both then go through enqueue, which runs the call in the
 * background and posts the result through a main-looper Handler.
 */
package com.zennomex.hrms.http;

import android.os.Handler;
import android.os.Looper;

import com.zennomex.hrms.BuildConfig;
import com.zennomex.hrms.utils.StringUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the app's requests to its server. The server's base URL is the system property
 * "hrms.baseurl", BuildConfig.BASEURL when it is not set.
 */
public class OkHttpClientManager {
    public static final String BASE_URL_PROPERTY = "hrms.baseurl";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client for all calls, so they share its connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static abstract class ResultCallback<T> {
        public abstract void onError(Call call, Exception e);

        public abstract void onResponse(T response);
    }

    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, BuildConfig.BASEURL);
    }

    public static void postAsyn(HttpInfoBean info, ResultCallback<String> callback) {
        // An empty body becomes "{}", so the server always gets a JSON object.
        String body = StringUtils.isEmpty(info.getBody()) ? "{}" : info.getBody();
        enqueue(request(info).post(RequestBody.create(JSON, body)).build(), callback);
    }

    public static void getAsyn(HttpInfoBean info, ResultCallback<String> callback) {
        enqueue(request(info).get().build(), callback);
    }

    private static Request.Builder request(HttpInfoBean info) {
        // A path such as "i/api/staff/list" is appended to the base URL with no slash added, so
        // the base must end with one; anything starting with "http" is used as it is.
        String url = info.getUrl().startsWith("http") ? info.getUrl() : getBaseUrl() + info.getUrl();
        Request.Builder builder = new Request.Builder().url(url);
        if (!StringUtils.isEmpty(info.getToken())) {
            builder.header("Authorization", "Bearer " + info.getToken());
        }
        return builder;
    }

    private static void enqueue(Request request, final ResultCallback<String> callback) {
        // Callbacks are posted to the main thread so they can touch views.
        final Handler handler = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read here on OkHttp's thread, since string() does blocking I/O. A reply with any
                // status code reaches onResponse; only a failed call reaches onError.
                final String body = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(body);
                    }
                });
            }
        });
    }
}

/*
 * Drives a business card scan. takePicture or choosePicture launches another app, and the host
 * activity passes its onActivityResult here. The picture is then read from the returned Uri,
 * Base64-encoded into a JSON body and posted to the recognition endpoint with the stored token.
 * The callback must be set before either launch, since every outcome, including a failed launch,
 * is reported through it. The server's reply is read for a success flag and a card object.
 */
package com.zennomex.face.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Base64;

import com.zennomex.hrms.R;
import com.zennomex.hrms.http.HttpInfoBean;
import com.zennomex.hrms.http.OkHttpClientManager;
import com.zennomex.hrms.utils.SharedPreferenceUtils;
import com.zennomex.hrms.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes or picks a picture of a business card and has the server recognise it. The callback hears
 * start() before the picture is sent and success(card JSON) or error(message) after; a picture
 * that was not taken or picked gives error("cancel").
 */
public class ScanCardUtil {
    /**
     * The request codes let onActivityResult ignore results meant for other requests of the same
     * activity.
     */
    private static final int REQUEST_CAMERA = 0x31;
    private static final int REQUEST_PHOTO = 0x32;
    private final Activity activity;
    /**
     * The cache path is fixed, so each camera capture overwrites the last one.
     */
    private final File photo;
    private OnResultCallback callback;

    public interface OnResultCallback {
        void start();

        void success(String result);

        void error(String msg);
    }

    public ScanCardUtil(Activity activity) {
        this.activity = activity;
        photo = new File(activity.getCacheDir(), "card/card.jpg");
    }

    public void setCallback(OnResultCallback callback) {
        this.callback = callback;
    }

    /**
     * The camera app writes the picture to a file of ours that it reaches through the file provider.
     */
    public void takePicture() {
        photo.getParentFile().mkdirs();
        // The authority is the package name plus ".fileprovider", which has to match a
        // FileProvider declared for the app whose paths cover the cache "card" directory.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Grants the camera app write access to the Uri so it can save the picture there.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, REQUEST_CAMERA);
    }

    public void choosePicture() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        start(intent, REQUEST_PHOTO);
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // No app handles the intent, so the callback hears an error and no activity result
            // will follow.
            callback.error("没有可用的应用");
        }
    }

    /**
     * Neither the camera app nor the picker needs a permission of ours: the picture comes through
     * a Uri. So there is no request to resume.
     */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_PHOTO) {
            return;
        }
        // A camera result comes back through our own file, whose Uri is built here; a picker
        // result carries the chosen Uri in the data intent, which may be null.
        Uri uri = requestCode == REQUEST_CAMERA ? Uri.fromFile(photo) : data == null ? null : data.getData();
        // A cancelled request, or a picker result without a Uri, ends as error "cancel" and
        // nothing is posted.
        if (resultCode != Activity.RESULT_OK || uri == null) {
            callback.error("cancel");
            return;
        }
        JSONObject body = new JSONObject();
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            // NO_WRAP keeps the Base64 on one line, so the JSON string holds no newlines.
            body.put("image", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        } catch (IOException | JSONException e) {
            callback.error(e.getMessage());
            return;
        }
        // start() is heard only once the picture has been read and encoded, just before the post.
        callback.start();
        HttpInfoBean infoBean = new HttpInfoBean("i/api/businessCard/recognize", "POST", SharedPreferenceUtils.getToken(),
                body.toString());
        OkHttpClientManager.postAsyn(infoBean, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                callback.error(Utils.getString(R.string.check_nerwork_status));
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // A reply with success true yields the card object as a JSON string; otherwise
                    // the callback gets the server's message, or an empty string when there is
                    // none.
                    if (object.optBoolean("success")) {
                        callback.success(object.getJSONObject("card").toString());
                    } else {
                        callback.error(object.optString("message"));
                    }
                } catch (JSONException e) {
                    // Also reached when success is true but the reply holds no card object.
                    callback.error(Utils.getString(R.string.unknown_error));
                }
            }
        });
    }
}

/*
 * Receives JSON messages from page script through postMessage, runs the named handler class and
 * reports results back by calling script functions in the WebView. Each message names a class in
 * com.zennomex.bridge, a function, its params, and its success and failure callbacks. Handler
 * instances are created by reflection once per class name and cached in bridgeHashMap, with the
 * activity reset before each call. Results go through a fresh HandBridge per message that holds
 * only that message's callback names, and toJS posts the script call to the main thread.
 */
package com.zennomex.hrms.bridge;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zennomex.hrms.base.BaseCordovaActivity;
import com.zennomex.hrms.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HandBridge implements IBridge {
    private Activity activity;
    private String successCallBack;
    private String errorCallBack;
    private WebView webView;
    private Handler handler = new Handler(Looper.getMainLooper());
    private HashMap<String, HandJSBridge> bridgeHashMap = new HashMap<>();

    /**
     * The activity must be a BaseCordovaActivity; any other type fails the cast here with a
     * ClassCastException.
     */
    public HandBridge(Activity activity) {
        this.activity = activity;
        this.webView = ((BaseCordovaActivity) activity).getWebView();
    }

    @JavascriptInterface
    public void postMessage(String args) {
        // each message answers through its own callbacks, so a late result reaches its own caller
        HandBridge callback = new HandBridge(activity);
        try {
            if (bridgeHashMap == null) {
                bridgeHashMap = new HashMap<>();
            }
            JSONObject jsonObject = new JSONObject(args);
            // Callback names are read before the required keys, so a later failure can still be
            // reported through this message's failure callback.
            callback.successCallBack = jsonObject.optString("successCallBack");
            callback.errorCallBack = jsonObject.optString("failureCallBack");
            String className = jsonObject.getString("className");
            // only a handler class directly in com.zennomex.bridge
            if (className.contains(".")) {
                throw new ClassNotFoundException(className);
            }
            // A className of Camera, for example, becomes com.zennomex.bridge.Camera.
            className = String.format("com.zennomex.bridge.%s", className);
            String action = jsonObject.getString("function");
            JSONObject argsObject = jsonObject.optJSONObject("params");
            HandJSBridge handJSBridge;
            if (bridgeHashMap.get(className) == null) {
                // asSubclass throws ClassCastException for a class that is not a HandJSBridge, and
                // newInstance needs an accessible no-argument constructor; each failure lands in
                // the catch below.
                Class<? extends HandJSBridge> clazz = Class.forName(className).asSubclass(HandJSBridge.class);
                handJSBridge = clazz.newInstance();
                bridgeHashMap.put(className, handJSBridge);
            } else {
                handJSBridge = bridgeHashMap.get(className);
            }
            // Reset on each call because a cached handler outlives the message that created it.
            handJSBridge.setActivity(activity);

            handJSBridge.execute(action, argsObject, callback);
        } catch (JSONException | ReflectiveOperationException | ClassCastException e) {
            e.printStackTrace();
            callback.error(e.toString());
        }

    }

    @Override
    public void success(String args) {
        // A missing callback name comes from optString as an empty string, and then no script is
        // run.
        if (!StringUtils.isEmpty(successCallBack)) {
            toJS(successCallBack, args);
        }
    }

    @Override
    public void error(String args) {
        if (!StringUtils.isEmpty(errorCallBack)) {
            toJS(errorCallBack, args);
        }
    }

    @Override
    public void toJS(String function, String args) {
        // escape so the argument stays inside the single-quoted JS string literal
        String escapedArgs = args == null ? null : args.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // Function onOk with args a'b gives javascript:onOk('a\'b'); null args becomes the text
        // null inside the quotes.
        final String js = String.format("javascript:%s('%s')", function, escapedArgs);
        // WebView methods must run on the main thread, so the load is posted to the main looper
        // rather than run on the caller's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(js);
            }
        });
    }
}

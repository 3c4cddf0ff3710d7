package com.zennomex.hrms.bridge;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zennomex.hrms.base.BaseCordovaActivity;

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

    public HandBridge(Activity activity) {
        this.activity = activity;
        this.webView = ((BaseCordovaActivity) activity).getWebView();
    }

    @JavascriptInterface
    public void postMessage(String args) {

        try {
            if (bridgeHashMap == null) {
                bridgeHashMap = new HashMap<>();
            }
            JSONObject jsonObject = new JSONObject(args);
            String className = jsonObject.getString("className");
            className = String.format("com.zennomex.bridge.%s", className);
            String action = jsonObject.getString("function");
            successCallBack = jsonObject.optString("successCallBack");
            errorCallBack = jsonObject.optString("failureCallBack");
            JSONObject argsObject = jsonObject.optJSONObject("params");
            HandJSBridge handJSBridge;
            if (bridgeHashMap.get(className) == null) {
                Class<?> clazz = Class.forName(className);
                handJSBridge = (HandJSBridge) clazz.newInstance();
                bridgeHashMap.put(className, handJSBridge);
            } else {
                handJSBridge = bridgeHashMap.get(className);
            }
            handJSBridge.setActivity(activity);

            handJSBridge.execute(action, argsObject, this);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void success(String args) {
        if (successCallBack != null) {
            toJS(successCallBack, args);
        }
    }

    @Override
    public void error(String args) {
        if (errorCallBack != null) {
            toJS(errorCallBack, args);
        }
    }

    @Override
    public void toJS(String function, String args) {
        // escape so the argument stays inside the single-quoted JS string literal
        String escapedArgs = args == null ? null : args.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        final String js = String.format("javascript:%s('%s')", function, escapedArgs);
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(js);
            }
        });
    }
}

package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

/**
 * Stand-in for the download library's entry point: its requests are handed on to OkHttp.
 */
public class OkGo {
    public static GetRequest get(String url) {
        return new GetRequest(url);
    }
}

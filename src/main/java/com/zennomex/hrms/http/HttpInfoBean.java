/*
 * Holds one request for OkHttpClientManager: a path or full URL, a method word, an optional token
 * and a JSON body string.
 */
package com.zennomex.hrms.http;

public class HttpInfoBean {
    private String url;
    private String method;
    private String token;
    private String body;

    public HttpInfoBean(String url, String method, String body) {
        // No token is set, so no Authorization header is sent for this request.
        this(url, method, null, body);
    }

    public HttpInfoBean(String url, String method, String token, String body) {
        this.url = url;
        this.method = method;
        this.token = token;
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public String getToken() {
        return token;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        // The token is left out of this text.
        return method + " " + url + " " + body;
    }
}

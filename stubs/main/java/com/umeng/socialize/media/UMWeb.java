package com.umeng.socialize.media;

/**
 * Stand-in for the share SDK's a web page link.
 */
public class UMWeb extends BaseMediaObject {
    public UMWeb(String url) {
        super(url);
    }
}

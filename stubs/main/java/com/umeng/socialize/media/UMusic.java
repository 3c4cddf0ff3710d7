package com.umeng.socialize.media;

/**
 * Stand-in for the share SDK's a music link.
 */
public class UMusic extends BaseMediaObject {
    public UMusic(String url) {
        super(url);
    }
}

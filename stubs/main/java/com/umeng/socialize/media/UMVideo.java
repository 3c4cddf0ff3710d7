package com.umeng.socialize.media;

/**
 * Stand-in for the share SDK's a video link.
 */
public class UMVideo extends BaseMediaObject {
    public UMVideo(String url) {
        super(url);
    }
}

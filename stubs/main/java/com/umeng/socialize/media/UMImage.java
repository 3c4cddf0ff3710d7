package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the share SDK's image, given by its URL.
 */
public class UMImage extends BaseMediaObject {
    public UMImage(Context context, String url) {
        super(url);
    }
}

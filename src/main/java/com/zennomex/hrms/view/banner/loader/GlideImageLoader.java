/*
 * Loads a URL into an ImageView with Glide, using the Banner's context and showing the
 * banner_default drawable while loading and when loading fails.
 */
package com.zennomex.hrms.view.banner.loader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zennomex.hrms.R;
import com.zennomex.hrms.view.banner.Banner;

/**
 * Loads the banner's pictures with Glide.
 */
public class GlideImageLoader {
    private Banner banner;

    public GlideImageLoader(Banner banner) {
        this.banner = banner;
    }

    public void displayImage(String url, ImageView imageView) {
        Glide.with(banner.getContext()).load(url).placeholder(R.drawable.banner_default).error(R.drawable.banner_default).into(imageView);
    }
}

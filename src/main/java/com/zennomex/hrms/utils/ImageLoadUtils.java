/*
 * Loads an image URL into an ImageView with Glide, showing the same resource while loading and
 * when loading fails.
 */
package com.zennomex.hrms.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoadUtils {
    public static void loadImage(String url, ImageView imageView, int placeholderRes) {
        Glide.with(imageView.getContext()).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }
}

/*
 * Shows a list of image URLs in a ViewPager, one ImageView per page filled through
 * GlideImageLoader, and turns a page every three seconds with a Runnable that reposts itself on
 * the view's handler. Callers set images, loader and listener, then call start, which installs a
 * new adapter and restarts the timer; stopAutoPlay cancels it. A tap on a page reports that page's
 * position to the listener.
 */
package com.zennomex.hrms.view.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zennomex.hrms.view.banner.listener.OnBannerListener;
import com.zennomex.hrms.view.banner.loader.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through pictures, turning to the next one every few seconds; a tap on a page is told by
 * its position.
 */
public class Banner extends FrameLayout {
    /**
     * Milliseconds between page turns, and before the first one.
     */
    private static final long DELAY = 3000;
    private final ViewPager viewPager;
    private List<String> images = new ArrayList<>();
    private GlideImageLoader imageLoader;
    private OnBannerListener listener;

    /**
     * Wraps to page 0 after the last, e.g. with 3 images 0→1→2→0; with one or no image it stays
     * put but keeps reposting until stopAutoPlay.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size());
            }
            postDelayed(this, DELAY);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The adapter reads this field on each call, so set it before start.
     */
    public Banner setImages(List<String> images) {
        this.images = images;
        return this;
    }

    public Banner setImageLoader(GlideImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public void setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the pictures from the first and plays them.
     */
    public Banner start() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The loader must be set before pages are built, as it is used here without a null
                // check.
                imageLoader.displayImage(images.get(position), imageView);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // position is the adapter position captured when this page was built.
                            listener.OnBannerClick(position);
                        }
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Cancels any pending turn first, so repeated start calls don't stack timers.
        stopAutoPlay();
        postDelayed(next, DELAY);
        return this;
    }

    public void stopAutoPlay() {
        removeCallbacks(next);
    }
}

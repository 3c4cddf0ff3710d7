package com.zennomex.hrms.view.banner.listener;

/**
 * Hears a tap on a banner page, by its position.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}

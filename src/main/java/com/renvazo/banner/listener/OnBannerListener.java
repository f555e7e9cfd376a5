package com.renvazo.banner.listener;

/** Told which page of a {@link com.renvazo.banner.Banner} was clicked. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}

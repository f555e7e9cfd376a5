/*
 * Header image descriptor whose height is scaled from its own aspect ratio to a share of the
 * screen width.
 */
package com.renvazo.magic.product.model;

import cn.cyrilin.base.BaseApplication;

import java.io.Serializable;

public class ProductDetailWidgetHeaderData implements Serializable {
    public String url;
    public int width;
    public int height;

    /**
     * 获取真实的控件高度 默认按真实手机屏幕宽度为基准（按整个屏幕宽度满屏展示 不考虑左右间距）
     */
    public int getRealHeightBaseImageScale(int cellCountInScreen) {
        if (width > 0 && height > 0) {
            double scale = Double.valueOf(height) / Double.valueOf(width);
            // For example, a screen 1080 wide with two cells and a 750×300 image gives a scale of
            // 0.4, so 540 × 0.4 = 216.
            return Double.valueOf(BaseApplication.width / cellCountInScreen * scale).intValue();
        }
        return 0;
    }
}

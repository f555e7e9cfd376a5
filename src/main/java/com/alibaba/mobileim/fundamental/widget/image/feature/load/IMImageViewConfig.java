/*
 * Holds the values passed along with a URL when loading it into an image view: the source URL, the
 * size and the size caps, a type code, an animated flag, and a free extra object. The setters
 * return this, so calls can be chained; the constants name possible type codes.
 */
package com.alibaba.mobileim.fundamental.widget.image.feature.load;

/**
 * ImageView加载url的时候传递所需要的参数
 */
public class IMImageViewConfig {
    public int mWidth = 0;
    public int mHeight = 0;
    public int maxWidth = 620;
    public int maxHeight = 1000;

    public String mSourceUrl;
    /**
     * ContactHeadLoadHelperLoadFeature casts a non-null value here to Boolean and uses it as the
     * login flag.
     */
    public Object extra;

    /**
     * 未知
     */
    public static final int UNKOWN = 0;
    /**
     * Bitmap,默认实现
     */
    public static final int BITMAP = 1;
    /**
     * 动画图
     */
    public static final int GIF = 2;
    /**
     * 静态图
     */
    public static final int STATIC = 3;

    public static final int GLIDE = 0;

    /**
     * IM,网络头像
     */
    public static final int ContactHead = 1;

    /**
     * 高清大图
     */
    public static final int HighDefinition = 2;

    /**
     * 缩略图
     */
    public static final int IMImage = 3;
    /**
     * 文件
     */
    public static final int FILE = 4;

    public static final int SPECAIL = 5;

    public static final int NO_LOAD_FEATURE = -1;

    /**
     * 网络图片类型
     */

    public int imageType = 1;

    /**
     * 是否为动图
     */
    public boolean isAnimated = false;


    public IMImageViewConfig(String url) {
        this.mSourceUrl = url;
    }


    /**
     * Returns this for chaining, e.g. new
     * IMImageViewConfig(url).setImageType(GIF).setAnimated(true).
     */
    public IMImageViewConfig setImageType(int imageType) {
        this.imageType = imageType;
        return this;
    }

    public IMImageViewConfig setAnimated(boolean animated) {
        isAnimated = animated;
        return this;
    }

}

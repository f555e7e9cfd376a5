/*
 * Configures a Banner to auto-play images, starting with an empty image list, banner style 1, a
 * BannerImageLoader, the default transformer, a 4000 delay and a centered indicator, and keeps the
 * offscreen page limit equal to the image count.
 */
package com.renvazo.magic.widget

import android.content.Context
import android.util.AttributeSet
import com.renvazo.banner.Banner
import com.renvazo.banner.Transformer
import com.renvazo.banner.loader.BannerImageLoader

class MagicBanner : Banner {
    private val BANNER_DISPLAY_TIME = 4000
    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        this.setImages(ArrayList<Any>())
        this.setBannerStyle(1)
        //设置图片加载器
        this.setImageLoader(BannerImageLoader())
        //设置banner动画效果
        this.setBannerAnimation(Transformer.Default)
        this.isAutoPlay(true)
        this.setDelayTime(BANNER_DISPLAY_TIME)
        this.setIndicatorGravity(Banner.CENTER)
    }

    override fun update(imageUrls: MutableList<*>) {
        super.update(imageUrls)
        // This runs after super.update, so the limit matches the list that has just been applied.
        setOffscreenPageLimit(imageUrls.size)
    }
}

/*
 * Shows a full-width header image, starting with a bundled drawable and switching to a remote
 * bitmap when a URL is given. The single RatioImageView child is stretched with FIT_XY, and its
 * aspect ratio is set together with each image.
 */
package cn.cyrilin.home.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

import cn.cyrilin.R
import cn.cyrilin.base.utils.NetUtils

import com.renvazo.common.image.HImageLoader
import com.renvazo.widget.RatioImageView

/**
 * Home顶部大图View
 */
class HomeTopBackgroundView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val mImageView by lazy { RatioImageView(context) }

    init {
        addView(mImageView, -1, -2)
        mImageView.scaleType = ImageView.ScaleType.FIT_XY
        fillDefaultImage()
    }

    private fun fillDefaultImage() {
        mImageView.setAspectRatio(1.875f)
        mImageView.setImageResource(R.drawable.home_header_bg)
    }

    fun updateImage(imageUrl: String?) {
        if (imageUrl.isNullOrEmpty()) {
            fillDefaultImage()
        } else {
            HImageLoader.loadBitmap(context, NetUtils.url(imageUrl), { bitmap: Bitmap? ->
                if (bitmap != null) {
                    // Multiplying by 1.0f forces float division, so a 1000x600 bitmap gives about
                    // 1.667 instead of the integer 1.
                    mImageView.setAspectRatio(bitmap.getWidth() * 1.0f / bitmap.getHeight())
                    mImageView.setImageBitmap(bitmap)
                }
            })
        }
    }
}

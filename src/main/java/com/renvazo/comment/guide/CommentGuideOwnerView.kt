/*
 * Shows the owner header of a comment guide: a round avatar, a name and, depending on which info
 * block is present, either shop type and score or an artisan star level. The constructor inflates
 * the layout into this view, and fillData then writes the children. Only one of the product, shop
 * or artisan branches runs per call.
 */
package com.renvazo.comment.guide

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Utils
import cn.cyrilin.base.widget.StarLevelGifView

import com.renvazo.comment.R
import com.renvazo.comment.domain.CommentProInfo
import com.renvazo.common.image.HImageLoader

/**
 * 描述：点评引导业务主信息
 */
class CommentGuideOwnerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    init {
        // Attaches the layout's children to this view, so the findViewById lookups in fillData
        // resolve; fillData relies on this having run first.
        inflate(context, R.layout.comment_guide_owner, this)
    }

    /**
     * Checks product, then shop, then artisan; the first non-null block wins, and if all three are
     * null no view is changed.
     */
    fun fillData(info: CommentProInfo.CommentProInfoData) {
        if (info.commentProductInfo != null) {
            val commentProductInfo = info.commentProductInfo

            HImageLoader.loadCircle(context, NetUtils.urlString(commentProductInfo.productUrl), R.drawable.base_placeholder_empty, findViewById(R.id.ownerAvatar) as ImageView)
            val name = findViewById(R.id.ownerName) as TextView
            name.text = commentProductInfo.name
        } else if (info.commentShopInfo != null) {
            val commentShopInfo = info.commentShopInfo

            HImageLoader.loadCircle(context, NetUtils.urlString(commentShopInfo.shopLogoUrl), R.drawable.base_placeholder_empty, findViewById(R.id.ownerAvatar) as ImageView)
            (findViewById(R.id.shopType) as TextView).text = commentShopInfo.shopType
            (findViewById(R.id.shopType) as TextView).visibility = View.VISIBLE
            (findViewById(R.id.ownerName) as TextView).text = commentShopInfo.shopName

            (findViewById(R.id.shopLevel) as LinearLayout).visibility = View.VISIBLE

            // Scales the score by 10 and truncates it, so a safeDouble result of 4.75 gives 47.5
            // and a progress of 47; a level of 0 hides the bar.
            val level = ((Utils.safeDouble(commentShopInfo.shopScore)) * 10).toInt()
            (findViewById(R.id.shopScoreProgress) as ProgressBar).progress = level
            (findViewById(R.id.shopScoreProgress) as ProgressBar).visibility = if (level == 0) View.GONE else View.VISIBLE
            (findViewById(R.id.shopLevelDesc) as TextView).text = commentShopInfo.shopScoreDesc
        } else if (info.artisan != null) {
            // This branch sets only the avatar, nick and level row; the shop-type, shop-level and
            // score views are left untouched.
            val artisan = info.artisan

            HImageLoader.loadCircle(context, NetUtils.urlString(artisan.avatar), R.drawable.base_placeholder_empty, findViewById(R.id.ownerAvatar) as ImageView)
            (findViewById(R.id.ownerName) as TextView).text = artisan.nick

            (findViewById(R.id.artisanLevel) as FrameLayout).visibility = View.VISIBLE
            (findViewById(R.id.ownerLevelStar) as StarLevelGifView).setLevel(artisan.artisanLevel, artisan.artisanGlory, artisan.artisanLevelValue)
        }
    }
}

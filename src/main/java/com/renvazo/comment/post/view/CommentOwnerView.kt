/*
 * Renders the summary of what is being commented on: a product, a shop or an artisan. They are
 * checked in that order, so only the first non-null one is shown, and if all three are null
 * nothing is touched. The layout is inflated into the view itself on construction. fillData then
 * sets the shared avatar and name views and reveals the extra views for that kind. Every branch
 * only switches views to VISIBLE and never hides them.
 */
package com.renvazo.comment.post.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Utils

import com.renvazo.comment.R
import com.renvazo.comment.domain.CommentProInfo
import com.renvazo.common.image.HImageLoader

import kotlinx.android.synthetic.main.comment_post_owner.view.*

/**
 * @description 点评主体信息
 */
class CommentOwnerView constructor(
        context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    init {
        inflate(context, R.layout.comment_post_owner, this)
    }

    fun fillData(info: CommentProInfo.CommentProInfoData) {
        val product = info.commentProductInfo
        val shop = info.commentShopInfo
        val artisan = info.artisan

        // A product gets a rounded avatar with radius 4 and its SKU name on a second line, while
        // shops and artisans get circular avatars.
        if (product != null) {
            HImageLoader.loadRound(context, NetUtils.urlString(product.productUrl), R.drawable.base_placeholder_empty, 4, ownerAvatar)
            ownerName.text = product.name
            productAttrValue.text = product.skuName
            productAttrValue.visibility = View.VISIBLE
        } else if (shop != null) {
            HImageLoader.loadCircle(context, NetUtils.urlString(shop.shopLogoUrl), R.drawable.base_placeholder_empty, ownerAvatar)
            shopType.text = shop.shopType
            shopType.visibility = View.VISIBLE
            ownerName.text = shop.shopName

            shopLevel.visibility = View.VISIBLE
            // The shop score is converted with Utils.safeDouble, scaled by ten and truncated for
            // the progress bar; for example "4.5" becomes 45 and "4.56" becomes 45.
            val score = (Utils.safeDouble(shop.shopScore) * 10).toInt()
            shopScoreProgress.progress = score
            // A score of 0 hides the bar, but the level description is still set.
            shopScoreProgress.visibility = if (score == 0) View.GONE else View.VISIBLE
            shopLevelDesc.text = shop.getShopScoreDesc()
        } else if (artisan != null) {
            HImageLoader.loadCircle(context, NetUtils.urlString(artisan.getAvatar()), R.drawable.base_placeholder_empty, ownerAvatar)
            ownerName.text = artisan.getNick()
            artisanLevel.visibility = View.VISIBLE
            // The artisan's level, glory and level value are passed unchanged to
            // ownerLevelStar.setLevel.
            ownerLevelStar.setLevel(artisan.getArtisanLevel(), artisan.getArtisanGlory(), artisan.getArtisanLevelValue())
        }

    }
}

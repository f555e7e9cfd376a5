/*
 * Binds a feed config item to one cover image sized for a half-screen column. setFragment must be
 * called before setData, because the image load reads the context from the lateinit fragment
 * field. setData skips items whose config data is empty. Otherwise it fixes the cover width and
 * hands the image to displayCoverImage. That method derives the height from the image's aspect
 * ratio, caps it and starts the load.
 */
package com.renvazo.community.adapter.viewholder

import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment

import cn.cyrilin.base.adapter.viewholder.BaseViewHolder
import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils

import com.renvazo.common.image.HImageLoader
import com.renvazo.community.R
import com.renvazo.community.data.protocol.PostCommentEntity
import com.renvazo.widget.model.HomeWidgetSingleImageData

/**
 * 发现配置
 */
class BbsFeedConfigViewHolder : BaseViewHolder {
    private val mPostCoverIv: ImageView
    private lateinit var mFragment: Fragment
    private var width: Int = 0

    constructor(view: View) : super(view)  {
        mPostCoverIv = view.findViewById(R.id.post_cover_iv)
        // Half the screen width less 14.5dp. It serves as the layout width and as the width
        // requested in the image URL.
        width = DeviceUtil.getScreenWidth() / 2 - Utils.dip2px(14.5f)
    }

    fun setFragment(fragment: Fragment) {
        this.mFragment = fragment
    }

    fun setData(postEntity: PostCommentEntity) {
        if (!postEntity.isConfigDataEmpty) {
            //设置封面宽度
            mPostCoverIv.layoutParams.width = width
            displayCoverImage(postEntity.configData.data)
        }

    }

    private fun displayCoverImage(imageEntity: HomeWidgetSingleImageData?) {
        // Hiding the view here and setting VISIBLE below keeps a reused holder from showing the
        // previous item's cover.
        if (imageEntity == null || StringUtil.isEmpty(imageEntity.image)) {
            mPostCoverIv.visibility = View.GONE
            return
        }

        mPostCoverIv.visibility = View.VISIBLE
        val imgHeight = measureCoverHeight(imageEntity.width.toFloat(), imageEntity.height.toFloat(), width)

        // Height is capped at 1.8 times the width. For example, width 500 with a 1:2 image gives
        // 1000, which is capped to 900. An image with no size gives 0.
        val coverHeightTemp = Math.min((imgHeight * 1.0).toInt().toDouble(), (width * 1.8).toInt().toDouble()).toInt()

        mPostCoverIv.layoutParams.height = coverHeightTemp
        mPostCoverIv.invalidate()

        val resourceId = R.drawable.icon_bbs_empty_image
        HImageLoader.load(mFragment.context, NetUtils.urlString(imageEntity.image, 0f.toInt(), width), true, resourceId, mPostCoverIv)
    }


    /**
     * 计算封面图高度
     */
    private fun measureCoverHeight(width: Float, height: Float, targetWidth: Int): Int {
        var targetHeight = 0
        if (width > 0 && height > 0) {
            // Scales the target width by the aspect ratio. A 1000x500 image at target 500 gives
            // 500 / 2.0 = 250. A zero or negative dimension returns 0.
            targetHeight = (targetWidth / (width / height)).toInt()
        }
        return targetHeight
    }
}

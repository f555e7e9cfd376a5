/*
 * Collects the order's identifiers through setData and the pre-comment info through
 * setPreCommentInfoData, then builds the view in onCreate. onCreate reads the pre-info once, so it
 * must be set before the dialog is first shown. The identifiers are read when a star is tapped, so
 * setData can still change what is passed on. Each of the four star views takes its text and top
 * icon from CommentStar in declaration order.
 */
package com.renvazo.comment.guide

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.renvazo.comment.R
import com.renvazo.comment.domain.CommentProInfo
import com.renvazo.comment.post.PostCommentActivity
import com.renvazo.comment.post.common.CommentStar

/**
 * 点评引导：shows whom the order is rated for (product, shop or artisan) and the four rating
 * choices; picking one closes the guide and opens the comment form with that rating chosen.
 */
class CommentGuideDialog(context: Context) : Dialog(context) {
    /**
     * These empty strings are passed on if setData was never called; product id and product type
     * default to null instead.
     */
    private var mOrderSeq = ""
    private var mServiceSeq = ""
    private var mProductId: String? = null
    private var mArtisanId = ""
    private var mProjectType = ""
    private var mProductType: String? = null
    private var mPreInfo: CommentProInfo.CommentProInfoData? = null

    fun setData(orderSeq: String, serviceSeq: String, productId: String?, artisanId: String,
                projectType: String, productType: String?) {
        mOrderSeq = orderSeq
        mServiceSeq = serviceSeq
        mProductId = productId
        mArtisanId = artisanId
        mProjectType = projectType
        mProductType = productType
    }

    fun setPreCommentInfoData(info: CommentProInfo.CommentProInfoData?) {
        mPreInfo = info
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.comment_guide_dialog)
        // With no pre-info, the owner view keeps whatever its layout shows.
        mPreInfo?.let { findViewById<CommentGuideOwnerView>(R.id.commentGuideOwner).fillData(it) }
        findViewById<View>(R.id.commentGuideClose).setOnClickListener { dismiss() }
        // The ids are matched to CommentStar values by position. CommentStar must have no more
        // than four constants, or starViews[index] throws ArrayIndexOutOfBoundsException.
        val starViews = intArrayOf(R.id.commentGuideStar0, R.id.commentGuideStar1, R.id.commentGuideStar2, R.id.commentGuideStar3)
        CommentStar.values().forEachIndexed { index, star ->
            val view = findViewById<TextView>(starViews[index])
            view.text = star.text
            view.setCompoundDrawablesWithIntrinsicBounds(0, star.image, 0, 0)
            view.setOnClickListener {
                // The guide closes before the form activity is started.
                dismiss()
                // The chosen rating is passed as the CommentStar index (0 to 3), not as a star
                // count; the null and false arguments are fixed for every star.
                PostCommentActivity.launch(context, index, null, mProductId, mArtisanId, mOrderSeq,
                        mServiceSeq, mProjectType, mProductType, false)
            }
        }
    }
}

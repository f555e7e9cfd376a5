/*
 * Shows one category option in one of two modes, picked by whether imgUrl is empty: a circular
 * image with a label, or a text-only chip. setData stores the item and its index, picks the mode,
 * then calls setSelect. setSelect reads the isOnlyText flag that setData stored, so it should only
 * run after setData has bound the same item. Each attach logs an exposure with the stored index
 * and label.
 */
package com.renvazo.search.widgets.search

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Utils
import cn.cyrilin.base.widget.CircleImageView

import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.bi.home.HomeBiDataHandler
import com.renvazo.common.image.HImageLoader
import com.renvazo.search.R
import com.renvazo.search.data.protocol.FilterOption
import com.renvazo.stat.BiFormatBuilder

class ImageCategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val mFilterNameText: TextView
    private var mData: FilterOption? = null
    private val mImageView: CircleImageView
    private val mSelectMask: View
    private val mImageContain: FrameLayout
    private val mOnlyText: TextView


    /**
     * Written only by setData, so before the first bind it is false and setSelect styles the item
     * as image mode.
     */
    private var isOnlyText: Boolean = false
    /**
     * The bind-time position; it feeds exposure logging and is not updated unless the item is
     * bound again.
     */
    private var mIndex = 0

    fun setData(data: FilterOption?, position: Int) {
        if (data == null) {
            return
        }

        mData = data
        mIndex = position

        // An empty imgUrl selects text-only mode; every view's visibility is then set explicitly,
        // so a recycled holder never keeps the other mode's views.
        isOnlyText = EmptyUtils.isEmpty(data.imgUrl)

        if (isOnlyText) {
            mImageContain.setVisibility(View.GONE)
            mFilterNameText.setVisibility(View.GONE)
            mOnlyText.setVisibility(View.VISIBLE)

            mOnlyText.setText(data.label)
        } else {
            mImageContain.setVisibility(View.VISIBLE)
            mFilterNameText.setVisibility(View.VISIBLE)

            mOnlyText.setVisibility(View.GONE)
            HImageLoader.load(itemView.getContext(), NetUtils.url(data.imgUrl, mImageView), mImageView)
            mFilterNameText.setText(data.label)
        }
        setSelect(data.isSelect)
    }

    fun setSelect(select: Boolean) {
        // Hidden first so the mask shows only for a selected image-mode item, even if the holder
        // was reused.
        mSelectMask.setVisibility(View.GONE)

        if (select) {

            // In text mode only mOnlyText is restyled, since the image label is hidden.
            if (isOnlyText) {
                mOnlyText.setTextColor(Utils.parseColor("#F1A162"))

                //创建一个drawable
                val mGradientDrawable = GradientDrawable();
                //添加stroke描边
                mGradientDrawable.setStroke(Utils.dip2px(0.5), Utils.parseColor("#F1A162")); //描边
                mGradientDrawable.setColor(Utils.parseColor("#F7F7F7")); //填充
                // A radius of 4dp in pixels, repeated eight times: an x and y radius for each of
                // the four corners.
                val corner:Float = Utils.dip2px(4).toFloat()
                mGradientDrawable.setCornerRadii(floatArrayOf(corner, corner, corner, corner, corner, corner, corner, corner))

                mOnlyText.setBackground(mGradientDrawable)
            } else {
                mSelectMask.setVisibility(View.VISIBLE)
                mFilterNameText.setTextColor(Color.parseColor("#000000"))
            }


        } else {
            // The unselected branch resets both text views and the chip background whatever the
            // mode, so no earlier selected styling survives reuse.
            mFilterNameText.setTextColor(Color.parseColor("#666666"))

            mOnlyText.setTextColor(Utils.parseColor("#666666"))

            //创建一个drawable
            val mGradientDrawable = GradientDrawable();
            //添加stroke描边
            mGradientDrawable.setStroke(Utils.dip2px(0.5), Utils.parseColor("#D8D8D8")); //描边
            mGradientDrawable.setColor(Utils.parseColor("#F7F7F7")); //填充
            val corner:Float = Utils.dip2px(4).toFloat()
            mGradientDrawable.setCornerRadii(floatArrayOf(corner, corner, corner, corner, corner, corner, corner, corner))

            mOnlyText.setBackground(mGradientDrawable)
        }

    }

    /**
     * The non-null assertions throw at creation if the layout lacks any of these ids.
     */
    init {
        mFilterNameText = view.findViewById<TextView>(R.id.mCategoryName)!!
        mImageView = view.findViewById<CircleImageView>(R.id.mImageView)!!
        mSelectMask = view.findViewById<View>(R.id.mSelectMask)!!
        mImageContain = view.findViewById<FrameLayout>(R.id.mImageContain)!!
        mOnlyText = view.findViewById<TextView>(R.id.mOnlyText)!!

        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            public override fun onViewAttachedToWindow(v: View) {
                // Unbound holders skip logging, and each new attach, for example after scrolling
                // back, logs again.
                val data: FilterOption = mData ?: return

                BiFormatBuilder.biCommonExposure("b-search-index1.category_screen.\$", mIndex, data.label)
                val spm: String = HomeBiDataHandler.getSpmAtIndex(mIndex, "b-search-index1.category_screen.\$")
                HAnalytics.onAppear(spm, mapOf("title" to data.label))
            }

            public override fun onViewDetachedFromWindow(v: View) {
            }
        })
    }
}

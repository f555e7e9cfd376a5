/*
 * Builds a full-screen share dialog anchored to the bottom of the screen. Its pager shows product
 * share pages carrying a QR code, and its bottom row offers one button for each share channel that
 * is present. All setup runs from the constructor through bindContent, which fills the profit
 * text, stores the data, configures the pager and then adds channels. If no QR url is present, it
 * records that, and show() later does nothing. Page swipes, channel taps and the close button go
 * to the OnShareListener, so that listener should be set before the user can interact.
 */
package com.renvazo.product.fragment

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils

import com.renvazo.base.exts.textStyles
import com.renvazo.base.product.domain.ProductDetail
import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.product.R
import com.renvazo.product.adapter.ProductShareAdapter
import com.renvazo.product.data.protocol.ProductShareData
import com.renvazo.product.widget.WrapContentHeightViewPager
import com.renvazo.share.model.ShareEntity

class ProductQrCodeDialog(
    context: Context, productDetail: ProductDetail?,
    pnDetail: ProductNirvanaDetailData?,
    skuData: SkuEntityData?,
    shareData: ProductShareData
) : Dialog(context, R.style.DialogShare) {
    /**
     * Row that receives one weighted button per share channel; it is cleared before any channels
     * are added.
     */
    private var shareLayout: LinearLayout? = null
    private var mViewPager: WrapContentHeightViewPager? = null
    private var mProductDetail: ProductDetail? = null
    private var mPnDetail: ProductNirvanaDetailData? = null
    private var mShareData: ProductShareData? = null
    private var mShareAdapter: ProductShareAdapter? = null
    private var mOnShareListener: OnShareListener? = null
    /**
     * Set when the share data has no QR url; it makes show() return without displaying.
     */
    private var mNoQrCode = false

    /**
     * All layout and data binding run at construction, so the dialog is either ready or already
     * marked unusable before any caller reaches show().
     */
    init {
        bindContent(context, productDetail, pnDetail, skuData, shareData)
    }

    private fun bindContent(
        context: Context,
        productDetail: ProductDetail?,
        pnDetail: ProductNirvanaDetailData?,
        skuData: SkuEntityData?,
        shareData: ProductShareData
    ) {
        setContentView(R.layout.view_dialog_product_qrcode_share)
        // A colour value of 0 is fully transparent, and dimAmount 0 below keeps the screen behind
        // undimmed, so only the layout's own views are visible.
        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val params = window?.attributes
        params?.dimAmount = 0f
        params?.gravity = Gravity.BOTTOM
        window?.attributes = params
        // A non-empty profit string is styled through textStyles; otherwise the view is set to
        // empty text so no placeholder remains.
        if (EmptyUtils.isNotEmpty(shareData.shareProfit)) {
            findViewById<TextView>(R.id.qrProfileTv).run {
                textStyles(context, shareData.shareProfit!!)
            }
        } else {
            findViewById<TextView>(R.id.qrProfileTv).text = ""
        }
        // Close calls the listener's cancel before dismissing; with no listener set, it only
        // dismisses.
        findViewById<ImageView>(R.id.close_iv).setOnClickListener {
            mOnShareListener?.cancel()
            dismiss()
        }
        shareLayout = findViewById(R.id.share_groups_layout)
        mViewPager = findViewById(R.id.view_pager)
        // Clearing first means the channel buttons added later are the row's only children.
        shareLayout?.removeAllViews()
        // With neither detail there is nothing to render, so the dialog dismisses itself and skips
        // pager and channel setup.
        if (productDetail == null && pnDetail == null) {
            dismiss()
            return
        }
        if (productDetail != null) {
            mProductDetail = productDetail
        }
        if (pnDetail != null) {
            mPnDetail = pnDetail
        }

        mShareData = shareData
        mShareAdapter = ProductShareAdapter()
        val qrCodeUrl = shareData.QRCode?.qrUrl
        // The QR url is required by the adapter; without it the dialog is never shown and no pager or
        // channels are set up.
        if (StringUtil.isEmpty(qrCodeUrl)) {
            mNoQrCode = true
            dismiss()
            return
        }
        // The adapter gets the raw productDetail argument but the stored pnDetail; qrCodeUrl is
        // known to be non-empty at this point.
        mShareAdapter?.setProductInfo(
            productDetail,
            mPnDetail,
            skuData,
            qrCodeUrl!!
        )
        mViewPager?.pageMargin = Utils.dip2px(20)
        mViewPager?.adapter = mShareAdapter
        mViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Only page selection is reported, and the listener receives the new page index.
            override fun onPageSelected(position: Int) {
                mOnShareListener?.onPageChanged(position)
            }

        })
        setShareChannels()
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    /**
     * Channels are added in a fixed order, each only when its share entity is present. Each button
     * passes its channel key, its entity and the pager's current page; for example, tapping the
     * weixin button while page 2 is showing calls doShare("weixin", the weixin entity, 2).
     */
    private fun setShareChannels() {
        if (mShareData?.QRCode != null) {
            addShareChannel("批量保存", R.drawable.ic_save_sd_card, View.OnClickListener {
                mOnShareListener?.doShare("IMAGES", mShareData?.QRCode, mViewPager!!.currentItem)
            })
        }
        if (mShareData?.weixin != null) {
            addShareChannel("微信", R.drawable.ic_weixin, View.OnClickListener {
                mOnShareListener?.doShare("weixin", mShareData?.weixin, mViewPager!!.currentItem)
            })
        }
        if (mShareData?.timeline != null) {
            addShareChannel("朋友圈", R.drawable.ic_pengyouquan, View.OnClickListener {
                mOnShareListener?.doShare("timeline", mShareData?.timeline, mViewPager!!.currentItem)
            })
        }
        if (mShareData?.weibo != null) {
            addShareChannel("微博", R.drawable.ic_weibo, View.OnClickListener {
                mOnShareListener?.doShare("weibo", mShareData?.weibo, mViewPager!!.currentItem)
            })
        }
        if (mShareData?.tencentQQ != null) {
            addShareChannel("QQ", R.drawable.ic_qq, View.OnClickListener {
                mOnShareListener?.doShare("QQ", mShareData?.tencentQQ, mViewPager!!.currentItem)
            })
        }
    }

    /**
     * Inflates a share item and sets its label, white text colour and top icon. It then appends
     * the item with width 0 and weight 1, so all buttons split the row equally; with five
     * channels, each takes one fifth. It does nothing if the row view was not found.
     */
    private fun addShareChannel(name: String, image: Int, clickListener: View.OnClickListener) {
        if (shareLayout == null) {
            return
        }
        val shareView = LayoutInflater.from(context)
            .inflate(R.layout.item_product_share_tv, null)
        (shareView.findViewById<View>(R.id.share_title_tv) as TextView).run {
            text = name
            setTextColor(
                ContextCompat.getColor(
                    context, R.color.cl_white
                )
            )
            setCompoundDrawablesWithIntrinsicBounds(0, image, 0, 0)
        }
        shareView.setOnClickListener(clickListener)
        if (shareLayout == null) {
            return
        }
        val layoutParams = LinearLayout.LayoutParams(
            0,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.weight = 1f
        shareView.layoutParams = layoutParams
        shareLayout?.addView(shareView)
    }

    fun setOnShareListener(onShareListener: OnShareListener) {
        mOnShareListener = onShareListener
    }

    /**
     * Blocks display when bindContent found no QR url; otherwise the dialog shows normally.
     */
    override fun show() {
        if (mNoQrCode) {
            return
        }
        super.show()
    }

    /**
     * Callbacks for the dialog's user actions; doShare's position is the pager page that was
     * showing at the moment of the tap.
     */
    interface OnShareListener {
        fun doShare(
            channel: String,
            shareData: ShareEntity?,
            position: Int
        )

        fun onPageChanged(pos: Int)

        fun cancel()
    }

}

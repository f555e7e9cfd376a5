/*
 * Shows a bottom-anchored sharing sheet built from a ProductShareData. The constructor inflates
 * the layout, binds the title and the two item rows, and then calls initViews. initViews adds one
 * tappable item for each non-null share channel. Tapping an item dismisses the dialog and reports
 * the choice through the optional OnQrCodeClick listener, which callers attach with
 * setOnQrCodeClick.
 */
package com.renvazo.product.fragment

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.OnClick

import com.renvazo.base.exts.textStyles
import com.renvazo.product.R
import com.renvazo.product.data.protocol.ProductShareData
import com.renvazo.share.model.ShareEntity

class ProductShareDialog( context: Context, productShareData: ProductShareData) : Dialog(context, R.style.DialogShare){
    lateinit var mProductShareTitleTv:TextView
    lateinit var mProductShareLine1:LinearLayout
    lateinit var mProductShareLine2:LinearLayout
    lateinit var mProductShareTitleLayout:FrameLayout
    /**
     * This stays null until setOnQrCodeClick is called, so taps made before then only dismiss the
     * dialog.
     */
    private var mOnQrCodeClick: OnQrCodeClick? = null

    init {
        setContentView(R.layout.dialog_share_product_box)
        // The window is made transparent, anchored to the bottom edge, full width and content
        // height, so the layout's own background forms the visible sheet.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val attributes = window?.attributes
        attributes?.gravity = Gravity.BOTTOM
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mProductShareTitleTv=findViewById(R.id.product_share_title_tv)
        mProductShareLine1=findViewById(R.id.product_share_line1)
        mProductShareLine2=findViewById(R.id.product_share_line2)
        mProductShareTitleLayout=findViewById(R.id.product_share_title_layout)
        findViewById<TextView>(R.id.product_share_cancel_tv).setOnClickListener {
            dismiss()
        }
        // This call must come after the findViewById assignments, because initViews reads the
        // lateinit views and would throw if they were still unassigned.
        initViews(productShareData)
    }

    fun initViews(shareData: ProductShareData) {
        // The profit title block is shown only when shareProfit is present; otherwise it collapses
        // with GONE and takes no space.
        if (shareData.shareProfit == null) {
            mProductShareTitleLayout.visibility= View.GONE
        } else {
            mProductShareTitleLayout.visibility=(View.VISIBLE)
            if (context != null) {
                mProductShareTitleTv.textStyles(context, shareData.shareProfit!!)
            }
        }
        // Both rows are cleared first so initViews can be called again with new data without
        // piling up duplicate items.
        mProductShareLine1.removeAllViews()
        mProductShareLine2.removeAllViews()
        // Items are added in a fixed order, and that order decides their row. With all six
        // channels present, the first four fill row one and the QR code and link items go to row
        // two.
        if (shareData.weixin != null) {
            addShareItem("微信", R.drawable.ic_weixin) {
                dismiss()
                if (mOnQrCodeClick != null) {
                    mOnQrCodeClick!!.shareType("weixin",shareData.weixin)
                }
            }
        }
        if (shareData.timeline != null) {
            addShareItem("朋友圈", R.drawable.ic_pengyouquan) {
                dismiss()
                if (mOnQrCodeClick != null) {
                    mOnQrCodeClick!!.shareType("timeline",shareData.timeline)
                }
            }
        }
        if (shareData.weibo != null) {
            addShareItem("微博", R.drawable.ic_weibo) {
                dismiss()
                if (mOnQrCodeClick != null) {
                    mOnQrCodeClick!!.shareType("weibo",shareData.weibo)
                }
            }
        }
        if (shareData.tencentQQ != null) {
            addShareItem("QQ", R.drawable.ic_qq) {
                dismiss()
                if (mOnQrCodeClick != null) {
                    mOnQrCodeClick!!.shareType("QQ",shareData.tencentQQ)
                }
            }
        }
        // Unlike the other items, the QR code item calls onQrCode and passes no share data.
        if (shareData.QRCode != null) {
            addShareItem("二维码", R.drawable.ic_qr_code) {
                dismiss()
                mOnQrCodeClick?.onQrCode()
            }
        }
        if (shareData.link != null) {
            addShareItem("链接", R.drawable.ic_link_copy) {
                dismiss()
                if (mOnQrCodeClick != null) {
                    mOnQrCodeClick!!.shareType("link",shareData.link)
                }
            }
        }
    }

    /**
     * Inflates one item, labels it with title, and puts the drawable did above the text. It then
     * places the item in the first row until that row holds four children, and in the second row
     * after that.
     */
    private fun addShareItem(title: String, did: Int, onClickListener: View.OnClickListener) {
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_product_share_tv, null)
        val textView = inflate.findViewById<TextView>(R.id.share_title_tv)
        textView.text = title
        textView.setCompoundDrawablesWithIntrinsicBounds(0, did, 0, 0)
        inflate.setOnClickListener(onClickListener)
        // A width of 0 with weight 1 splits the row evenly among its children.
        val layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams.weight = 1f
        inflate.layoutParams = layoutParams
        // The first row takes four items; further items go into the second row
        if (mProductShareLine1.childCount < 4) {
            mProductShareLine1.addView(inflate)
            // Row two is hidden on every first-row insert, so it stays hidden unless a fifth item
            // arrives.
            mProductShareLine2.visibility=(View.GONE)
        } else {
            mProductShareLine2.visibility=(View.VISIBLE)
            mProductShareLine2.addView(inflate)
        }
    }

    /**
     * The listener's cancel runs before dismiss, so it is told about the close before the dialog
     * goes away.
     */
    @OnClick(value = [R.id.share_product_bottom_close_btn])
    @JvmName("close\$renvazo_product_release")
    internal fun close() {
        if (mOnQrCodeClick != null) {
            mOnQrCodeClick!!.cancel()
        }
        dismiss()
    }
    fun setOnQrCodeClick(onQrCodeClick: OnQrCodeClick) {
        mOnQrCodeClick = onQrCodeClick
    }

    /**
     * shareType receives a channel key of weixin, timeline, weibo, QQ or link, together with that
     * channel's ShareEntity.
     */
    interface OnQrCodeClick {
        fun onQrCode()
        fun cancel()
        fun shareType(type:String,shareData: ShareEntity?)
    }
}

/*
 * Builds a bottom-anchored, full-screen share dialog for one encyclopedia item. The card shows the
 * item's title, image, labelled facts, effect tags, three five-star ratings and a QR code of its
 * share URL. All views are filled once in the init block from the passed data, and a row of
 * channel buttons is built there too. Tapping a channel calls doShare, which asks for storage
 * write permission; saveViewToImage then draws the card into a bitmap, writes it as a PNG and
 * either toasts for "save" or hands the path and share URL to the OnShareListener.
 * setOnShareListener must be called before a share channel is tapped, or the image is only saved.
 */
package com.renvazo.share

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import cn.cyrilin.base.R
import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.FileUtils
import cn.cyrilin.base.utils.ImageUtils
import cn.cyrilin.base.utils.LogUtils
import cn.cyrilin.base.utils.Utils

import com.renvazo.base.toast.ToastUtil
import com.renvazo.common.image.HImageLoader
import com.renvazo.permission.PermissionHelper
import com.renvazo.permission.PermissionValues
import com.renvazo.rx.RxUtil
import com.renvazo.search.data.YimeiWikiParams
import com.renvazo.search.data.protocol.YimeiWikiItemDetailData
import com.renvazo.stat.BiFormatBuilder
import com.renvazo.util.ActivityUtils

import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/// <summary>
/// 医美百科二维码分享图对话框
/// </summary>
class YimeiWikiQrCodeDialog(activity: Activity, shareData: YimeiWikiItemDetailData) : Dialog(activity, R.style.DialogShare) {
    /**
     * Container for the channel buttons; addShareChannel returns early while it is null, so it is
     * assigned before setShareChannels runs.
     */
    private var shareLayout: LinearLayout? = null //分享布局文件
    /**
     * Receives the image path for every channel except "save"; it stays null until
     * setOnShareListener is called.
     */
    private var mOnShareListener: OnShareListener? = null
    /**
     * Kept so the click records and the save callback can still read code, title and shareUrl
     * after construction.
     */
    private var shareData: YimeiWikiItemDetailData? = null

    init {
        setContentView(R.layout.view_dialog_yimeiwiki_qrcode_share)
        this.shareData = shareData

        val window = window
        // A transparent window background and zero dim amount leave only the layout's own backdrop
        // visible behind the card.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        val lp = if (window !=null) window.attributes else null
        lp?.dimAmount = 0f

        lp?.gravity = Gravity.BOTTOM

        window.attributes = lp
        findViewById<ImageView>(R.id.close_iv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                this@YimeiWikiQrCodeDialog.dismiss()
            }
        })
        val mWaterMark = findViewById<LinearLayout>(R.id.mWaterMark)
        // The watermark drawable is set as the background of this container, so it sits behind
        // whatever the layout places inside it.
        mWaterMark.background = WaterMarkDrawable.make(true)

        shareLayout = findViewById<LinearLayout>(R.id.share_groups_layout)
        // Clearing first means the container ends up holding only the five buttons added by
        // setShareChannels, in the order save, WeChat, Moments, Weibo, QQ.
        shareLayout?.removeAllViews()
        setShareChannels()

        setCancelable(true)
        setCanceledOnTouchOutside(true)

        val wikiName = findViewById<TextView>(R.id.wiki_name)
        wikiName.text = shareData.title
        //设置所选图片
        val mScreenWidth = DeviceUtil.getScreenWidth() - Utils.dip2px(130)
        val mScreenHeight = mScreenWidth / 2
        val lp2 = LinearLayout.LayoutParams(mScreenWidth, mScreenHeight)
        lp2.setMargins(Utils.dip2px(15), Utils.dip2px(10), Utils.dip2px(15), 0)
        val mWikiImgs = findViewById<ImageView>(R.id.wiki_imgs)
        mWikiImgs.layoutParams = lp2
        HImageLoader.load(context, shareData.effectPic, R.drawable.icon_empty_image, findViewById<ImageView>(R.id.wiki_imgs))

        // Each of the three fact rows is shown only when its field is non-empty; otherwise it is
        // GONE so it takes no space.
        if (EmptyUtils.isNotEmpty(shareData.peopleStr)) {
            val fitPeople = findViewById<TextView>(R.id.fit_people)
            fitPeople.visibility = View.VISIBLE
            val str_fitPeople = "适用人群：" + shareData.peopleStr
            val s1 = SpannableString(str_fitPeople)
            // The span covers characters 0 to 5, which is the five-character label including its
            // full-width colon, so only the label takes the t1a colour.
            s1.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.t1a)), 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            findViewById<TextView>(R.id.fit_people).text = s1
        } else {
            val fitPeople = findViewById<TextView>(R.id.fit_people)
            fitPeople.visibility = View.GONE
        }
        if (EmptyUtils.isNotEmpty(shareData.keepTimeStr)) {
            val keepTime = findViewById<TextView>(R.id.keep_time)
            keepTime.visibility = View.VISIBLE
            val str_keepTime = "效果持续：" + shareData.keepTimeStr
            val s = SpannableString(str_keepTime)
            s.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.t1a)), 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            findViewById<TextView>(R.id.keep_time).text = s
        } else {
            val keepTime = findViewById<TextView>(R.id.keep_time)
            keepTime.visibility = View.GONE
        }
        if (EmptyUtils.isNotEmpty(shareData.restoreTime)) {
            val restoreTime = findViewById<TextView>(R.id.restore_time)
            restoreTime.visibility = View.VISIBLE
            val str_recoveryTime = "恢复时间：" + shareData.restoreTime
            val s2 = SpannableString(str_recoveryTime)
            s2.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.t1a)), 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            findViewById<TextView>(R.id.restore_time).text = s2
        } else {
            val restoreTime = findViewById<TextView>(R.id.restore_time)
            restoreTime.visibility = View.GONE
        }
        // Tags fill one row no wider than screen width minus 166dp. contentW grows by each tag's
        // text width plus 12dp of padding, and the tag is added only if the total is still under
        // layoutW; 5dp is then added for its right margin. At 3x density with layoutW 600px and
        // text widths 200, 250 and 100px: 236 is added (total 251), 251 + 286 = 537 is added
        // (total 552), and 552 + 136 = 688 is skipped.
        val layoutW = DeviceUtil.getScreenWidth() - Utils.dip2px(166)
        var contentW = 0
        //设置关键字布局内容
        if (EmptyUtils.isNotEmpty(shareData.effectsList)) {
            var tagView: TextView
            for (tag in shareData.effectsList) {
                tagView = TextView(context)
                tagView.text = tag
                tagView.setBackgroundColor(Color.parseColor("#FFF2F2"))
                tagView.setTextColor(Color.parseColor("#BE865D"))
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11F)
                tagView.includeFontPadding = true
                tagView.maxLines = 1
                tagView.ellipsize = TextUtils.TruncateAt.END
                tagView.setPadding(Utils.dip2px(6), Utils.dip2px(3), Utils.dip2px(6), Utils.dip2px(3))
                val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                lp.setMargins(0, 0, Utils.dip2px(5), 0)
                // A skipped tag's width is still added to contentW, so every later tag is skipped
                // as well, however short.
                contentW += (tagView.paint.measureText(tag).toInt() + Utils.dip2px(12))
                LogUtils.e("layoutW=${layoutW}     contentW=$contentW")

                if (contentW < layoutW) {
                    contentW += Utils.dip2px(5)
                    findViewById<LinearLayout>(R.id.tag_layout).addView(tagView, lp)
                }
            }
        }
        val attentionCount = shareData.attentionCount//关注指数
        val attentionStarLayout = findViewById<LinearLayout>(R.id.attention_star_layout)
        // Each layout receives five star images; a count of 0 or less shows all unlit, and 5 or
        // more shows all lit.
        addStar(attentionCount, attentionStarLayout)

        val hotIndexCount = shareData.hotIndexCount//安心指数
        val safeStarLayout = findViewById<LinearLayout>(R.id.safe_star_layout)
        addStar(hotIndexCount, safeStarLayout)

        val painIndexCount = shareData.painIndexCount//疼痛指数
        val painStarLayout = findViewById<LinearLayout>(R.id.pain_star_layout)
        addStar(painIndexCount, painStarLayout)

        val attention_desc = findViewById<TextView>(R.id.attention_desc)//关注指数
        attention_desc.text = shareData.attention
        val safe_desc = findViewById<TextView>(R.id.safe_desc)//安心指数
        safe_desc.text = shareData.hotIndex
        val pain_desc = findViewById<TextView>(R.id.pain_desc)//疼痛指数
        pain_desc.text = shareData.painIndex
        //分享二维码
        val shareQrCode = ImageUtils.createQrcodeBitmap(shareData.shareUrl, 300, 300)
        if (shareQrCode != null) {
            findViewById<ImageView>(R.id.qr_img).setImageBitmap(shareQrCode)
        }

        // An exposure event is recorded every time the dialog is constructed, whether or not it is
        // shown.
        YimeiWikiParams.biRecord("b-wiki.classthree.shareimage.\$", shareData.code, shareData.title, BiFormatBuilder.exposureType())
    }

    /**
     * 星级（共5颗）
     */
    private fun addStar(starCount: Int, layout: LinearLayout) {
        // With starCount 3, indices 0–2 are lit and 3–4 unlit. Stars are appended, so a second
        // call on the same layout would give ten.
        for (i in 0..4) {
            val starImg = ImageView(context)
            starImg.setImageResource(if (i < starCount) R.drawable.wiki_star_light else R.drawable.wiki_star_unlight)
            layout.addView(starImg)
        }
    }


    /**
     * 设置分享Callback
     *
     * @param listener
     */
    fun setOnShareListener(listener: OnShareListener) {
        mOnShareListener = listener
    }

    /**
     * type is "weixin", "timeline", "weibo" or "QQ" as passed from setShareChannels; imagePath is
     * the saved PNG; shareUrl is null if shareData is null.
     */
    interface OnShareListener {
        fun doShare(type: String, imagePath: String, shareUrl: String?)
    }

    /**
     * 设置保存图片及微信、朋友圈、微博、qq的分享事件
     */
    private fun setShareChannels() {
        // Each button starts doShare and then logs a click whose index, 0 to 4, matches its
        // position in the row.
        addShareChannel("保存图片", R.drawable.ic_save_sd_card, object : View.OnClickListener {
            override fun onClick(view: View) {
                doShare("save")
                biClick("保存图片", 0)
            }
        })
        addShareChannel("微信", R.drawable.ic_weixin, object : View.OnClickListener {
            override fun onClick(view: View) {
                doShare("weixin")
                biClick("微信", 1)
            }
        })
        addShareChannel("朋友圈", R.drawable.ic_pengyouquan, object : View.OnClickListener {
            override fun onClick(view: View) {
                doShare("timeline")
                biClick("朋友圈", 2)
            }
        })
        addShareChannel("微博", R.drawable.ic_weibo, object : View.OnClickListener {
            override fun onClick(view: View) {
                doShare("weibo")
                biClick("微博", 3)
            }
        })
        addShareChannel("QQ", R.drawable.ic_qq, object : View.OnClickListener {
            override fun onClick(view: View) {
                doShare("QQ")
                biClick("QQ", 4)
            }
        })
    }

    private fun biClick(title: String, type: Int) {
        // For example "微信" with type 1 gives the suffix "|channel.微信" and the event id ending in
        // ".1".
        val chan = "|channel.$title"
        YimeiWikiParams.biRecord("b-wiki.classthree.shareimage.$type", shareData?.code, shareData?.title, chan, BiFormatBuilder.clickType())
    }

    /**
     * 动态生成渠道View
     *
     * @param title
     * @param resId
     * @param onClickListener
     */
    private fun addShareChannel(title: String, resId: Int, onClickListener: View.OnClickListener) {
        if (shareLayout == null) {
            return
        }

        // The view is inflated without a parent, so its layout params are set explicitly below.
        val mView = LayoutInflater.from(context).inflate(R.layout.item_product_share_tv, null)
        val mTitle = mView.findViewById<TextView>(R.id.share_title_tv)
        mTitle.text = title
        mTitle.setTextColor(ContextCompat.getColor(context, R.color.cl_white))
        mTitle.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0)

        mView.setOnClickListener(onClickListener)

        // Zero width with weight 1 splits the row equally, so each of the five buttons gets one
        // fifth.
        val lp = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.weight = 1f
        mView.layoutParams = lp
        shareLayout?.addView(mView)
    }

    private fun doShare(type: String) {
        // The permission request uses the current top activity rather than the dialog's owner. If
        // there is none or it is destroyed, nothing happens and no message is shown.
        val activity = ActivityUtils.topActivity()

        if (activity == null || activity.isDestroyed) {
            return
        }
        PermissionHelper.request(activity, PermissionValues.WRITE_EXTERNAL_STORAGE, object : PermissionHelper.RequestPermissionCallback {
            override fun onGranted() {
                //将对话框布局保存成Bitmap
                val picWidth = DeviceUtil.getScreenWidth() - Utils.dip2px(60)//转成bitmap的图片宽度
                // The card is re-measured at screen width minus 60dp, e.g. 1080 − 180 = 900px wide
                // on a 1080px, 3x-density screen.
                saveViewToImage(context, findViewById<CardView>(R.id.root_view), picWidth, type)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(AndroidSchedulers.mainThread())
                        .compose(RxUtil.rxSchedulerHelper())
                        .subscribe()
            }

            override fun onDenied() {
                ToastUtil.show("未取得您的相册使用权限，此功能无法使用，请前往应用权限设置打开存储权限")
            }
        })

    }

    //将分享二维码对话框保存为图片文件
    private fun saveViewToImage(context: Context, shareImageView: View, picWidth: Int, type: String): Observable<String> {


        // The work runs when this is subscribed. The body never calls onNext or onCompleted, so
        // its result reaches the user only through toasts, the listener and dismiss.
        val publishObservalbe = Observable.unsafeCreate<String> { subscriber ->
            val bmp = getBitmapFromView(shareImageView, picWidth)
            var path = ""
            if (bmp != null) {
                // The bitmap is recycled right after writing because only the file is used
                // afterwards.
                path = ImageUtils.saveBitmapToFilePng(FileUtils.getSDCardMediaFolder()!!, bmp)
                bmp.recycle()
            }
            // Success is judged by whether the returned path names an existing file; the
            // media-scan broadcast then lets gallery apps see the PNG.
            if (FileUtils.isFileExist(path)) {
                LogUtils.i("图片保存成功：$path")
                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)))
                // For a share channel with no listener set, the file is saved and scanned but
                // neither shared nor announced.
                if (mOnShareListener != null && "save" != type) {
                    mOnShareListener!!.doShare(type, path, shareData?.shareUrl)
                } else if ("save" == type) {
                    ToastUtil.show(this@YimeiWikiQrCodeDialog.context, "图片保存成功")
                }
            } else {
                ToastUtil.show(this@YimeiWikiQrCodeDialog.context, "图片报错失败！")
            }
            // The dialog closes after both success and failure.
            dismiss()
        }
        return publishObservalbe!!

    }

    //生成分享图片文件
    private fun getBitmapFromView(view: View, picWidth: Int): Bitmap? {
        try {
            view.isDrawingCacheEnabled = true

            // An unspecified height spec lets the card take its full content height at the fixed
            // width, so the bitmap holds the whole card even if it is taller than the screen.
            val h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val w = View.MeasureSpec.makeMeasureSpec(picWidth, View.MeasureSpec.EXACTLY)
            view.measure(w, h)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)

            val returnedBitmap = Bitmap.createBitmap(view.drawingCache)
            view.isDrawingCacheEnabled = false

            return returnedBitmap
        } catch (e: Exception) {
            LogUtils.e(e.message)
            return null
        }

    }
}

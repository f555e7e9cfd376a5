/*
 * A view holder for the member recommendation widget. It shows a title, up to four product tiles
 * in a row, and a line of tips that rotates inside a two-child ViewSwitcher. The rotation is a
 * Handler loop: each message 0 calls showNext and posts the next message 3 seconds later, as long
 * as stop is false. setData sets stop from the tip count, the attach listener resumes the loop,
 * and the detach listener clears it. Clicks log an analytics event and then open a URL. The event
 * name is the spm with "$" replaced by a section name such as "product", "header" or "cyclelabel".
 */
package com.renvazo.magic.widget.adapter.holder

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Message
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewSwitcher

import cn.cyrilin.base.R
import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.Utils

import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.base.exts.shapes
import com.renvazo.bi.home.HomeBiWidgetData
import com.renvazo.widget.model.HomeWidgetBaseCellData
import com.renvazo.widget.model.MemberRecommend

class VipRecommendProductViewHolder(itemView: View) : MagicBaseViewHolder(itemView) {
    /**
     * stop is true unless the current data has more than one tip. While it is true, the handler
     * ignores its ticks.
     */
    private var stop = true
    private val delayTime = 3000L

    /**
     * indexPos is the index in mData.tips of the tip currently on screen.
     */
    private var indexPos = 0
    private var mData: MemberRecommend? = null

    private val recommendTitle: TextView
    private val productView: LinearLayout
    private var mSwitcher: ViewSwitcher
    private var rightArrow: ImageView
    private var hotAreaView : View
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the holder.
     */
    private var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if(stop){
                return
            }
            showNext()
            // Clearing pending ticks before posting keeps at most one tick queued, so tips change
            // at most once every 3 seconds.
            removeMessages(0)
            sendEmptyMessageDelayed(0,delayTime)
        }
    }

    init {
        recommendTitle = itemView.findViewById(R.id.recommendTitle)
        productView = itemView.findViewById(R.id.productViews)
        mSwitcher = itemView.findViewById(R.id.mSwitcher)
        rightArrow = itemView.findViewById(R.id.rightArrow)
        hotAreaView = itemView.findViewById(R.id.hotAreaView)
        val contentView = itemView.findViewById<RelativeLayout>(R.id.contentView)
        val drawable = GradientDrawable()
        drawable.shapes(9)
        drawable.setColor(Color.parseColor("#FBFAF9"))
        contentView.background = drawable

        initViewSwitcherChildView()

        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // On reattach the loop restarts only when rotation is enabled. On detach every
                // pending message is dropped, so no ticks run while the view is off screen.
                if (!stop) {
                    handler.removeMessages(0)
                    handler.sendEmptyMessageDelayed(0, delayTime)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                handler.removeCallbacksAndMessages(null)
            }
        })
    }

    override fun setData(data: HomeWidgetBaseCellData?, widgetSpm: String?) {
        // If the data is of the wrong type or has no products, the whole holder is hidden and
        // nothing else is bound.
        if(data !is MemberRecommend || EmptyUtils.isEmpty(data.recommendProducts)){
            setViewHolderVisible(false)
            return
        }
        setViewHolderVisible(true)
        mData = data
        setSpm(widgetSpm)

        if(EmptyUtils.isNotEmpty(data.tips)){
            // With one tip, stop is true and the tip stays fixed. With three tips, stop is false
            // and the tips rotate.
            stop = data.tips!!.size <= 1
            val textView: TextView = mSwitcher!!.currentView as TextView
            val tip = data.tips!![0]
            textView.text = tip ?: ""
            handler.sendEmptyMessageDelayed(0,delayTime)
            mSwitcher.visibility = View.VISIBLE
            rightArrow.visibility = View.VISIBLE
        } else {
            mSwitcher.visibility = View.GONE
            rightArrow.visibility = View.GONE
            handler.removeCallbacksAndMessages(null)
        }
        recommendTitle.text = data.title ?: "会员推荐"
        // The holder is rebound for new data, so old tiles are removed first; otherwise they would
        // pile up.
        productView.removeAllViews()
        //四个商品等分宽度
        val productW = (DeviceUtil.getScreenWidth() - Utils.dip2px(78)) /4
        // Reads at most four entries, indexes 0 to 3, limited by the size of recommendProducts.
        for(index in 0 until minOf(4, data.recommendProducts!!.size)){
            val itemProduct = data.recommendProducts!![index]
            val productView = VipRecommendProductItemView(viewHolderContext)
            productView.setData(productW,itemProduct)
            productView.setOnClickListener {
                // For example, an spm of "a.$.b" becomes "a.product.b". The event also carries the
                // productId, or "" if it is null, and the tile index.
                val productSpm = widgetSpm?.replace("$", "product")
                val tipView = mSwitcher!!.currentView as TextView
                HAnalytics.onEvent(productSpm, mutableMapOf("product" to (itemProduct?.productId ?: ""), "index" to index))
                JumpUtil.jumpToParseUri(itemProduct?.openUrl)
            }

            // Each tile is productW wide. For example, on a 1080px screen at density 3 the width
            // is (1080 - 234) / 4 = 211px. Every tile after the first gets an 8dp left margin.
            val params = LinearLayout.LayoutParams(productW, LinearLayout.LayoutParams.WRAP_CONTENT)
            if(index != 0){
                params.setMargins(Utils.dip2px(8),0,0,0)
            }
            this.productView.addView(productView,params)
        }

        // A click on the item as a whole logs a "header" event using the spm field set by setSpm,
        // then opens the widget's openUrl.
        itemView.setOnClickListener {
            HAnalytics.onEvent(spm?.replace("$", "header"))
            JumpUtil.jumpToParseUri(((data)).openUrl)
        }
        // The hot area logs a "cyclelabel" event with the same text as a click on a tip TextView:
        // whichever tip is visible at that moment.
        hotAreaView.setOnClickListener{
            HAnalytics.onEvent(spm?.replace("$", "cyclelabel"), mutableMapOf("tip" to (mSwitcher!!.currentView as TextView).text))
            JumpUtil.jumpToParseUri((mData?.openUrl))
        }
    }

    /**
     * The BI data carries only the spm.
     */
    override fun getBiData(): HomeBiWidgetData = HomeBiWidgetData().apply { this.spm = this@VipRecommendProductViewHolder.spm }


    private fun initViewSwitcherChildView() {
        // A ViewSwitcher takes exactly two children and throws if a third is added, so children
        // are created only once.
        if (mSwitcher.childCount > 0) {
            return
        }
        val itemView1 = createView()
        val itemView2 = createView()
        mSwitcher.addView(itemView1, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        mSwitcher.addView(itemView2, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        mSwitcher.setInAnimation(viewHolderContext, R.anim.slide_in_from_bottom)
        mSwitcher.setOutAnimation(viewHolderContext, R.anim.slide_out_to_top)
    }

    /**
     * 创建ViewSwitcher所需View
     */
    private fun createView(): TextView {
        // A grey, single-line, end-aligned 11dp label. Its click logs the text it is showing and
        // opens mData's openUrl.
        val textView = TextView(viewHolderContext)
        textView.setTextColor(Color.parseColor("#ff999999"))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f)
        textView.setGravity(Gravity.END)
        textView.maxLines = 1
        textView.setOnClickListener {
            HAnalytics.onEvent(spm?.replace("$", "cyclelabel"), mutableMapOf("tip" to textView.text))
            JumpUtil.jumpToParseUri((mData?.openUrl))
        }
        return textView
    }

    /**
     * 提示语循环动画
     */
    fun showNext() {
        // The switcher flips to its other child, and that child then gets the next tip. With three
        // tips, indexPos goes 0→1→2→0. If tips is null the size counts as 0, and the index resets
        // to 0.
        mSwitcher!!.showNext()
        val textView: TextView = mSwitcher!!.currentView as TextView
        indexPos++
        if (indexPos >= (mData?.tips?.size ?: 0)) {
            indexPos = 0
        }
        val tip = mData!!.tips!![indexPos]
        textView.text = tip ?: ""
    }
}

/*
 * Shows a post's content items in a swipeable ViewPager with a page counter and a row of dots.
 * setData copies the items into one list that both the pager adapter and the dot adapter read. The
 * adapters are built on the first non-empty call. A page-change listener keeps the counter text
 * and the highlighted dot matched to the current page.
 */
package com.renvazo.community.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.LogUtils

import com.renvazo.community.R
import com.renvazo.community.adapter.PostDetailViewPagerAdapter
import com.renvazo.community.data.protocol.PostContentItem

class PostDetailVideoImageView : RelativeLayout {

    /**
     * Owned by this view and passed by reference to both adapters, so it is cleared and refilled
     * in place and never replaced.
     */
    private val mPostContentList = ArrayList<PostContentItem>()
    var mViewPagerAdapter: PostDetailViewPagerAdapter? = null
    private lateinit var mRecyclerViewDot: RecyclerView
    private lateinit var mIndicatorText: TextView
    private lateinit var mPager: ViewPager
    private var mAdapter: Adapter?= null
    private var hasVideo = false

    constructor(context: Context?) : super(context) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }


    /**
     * Runs from every constructor; the lateinit views can be used only after this inflation.
     */
    fun init(context: Context?) {
        val view = View.inflate(context, R.layout.view_community_post_detail_viewpager, this)
        mPager = view.findViewById<View>(R.id.gallery_pager) as ViewPager
        mIndicatorText = view.findViewById<View>(R.id.indicator_text) as TextView
        mRecyclerViewDot = view.findViewById<View>(R.id.rv_dot) as RecyclerView
    }

    fun setHasVideo(hasVideo: Boolean) {
        this.hasVideo = hasVideo
    }

    fun setData(baseData: List<PostContentItem>, onVideoImageListener: OnVideoImageListener?) {
        // An empty list hides the view and returns early, leaving the previous items and adapters
        // untouched.
        if (baseData.isEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // Makes the pager square at screen width on both sides, for example 1080 x 1080 on a
        // screen 1080 pixels wide.
        val layoutParams = mPager.layoutParams
        layoutParams.width =DeviceUtil.getScreenWidth()
        layoutParams.height= DeviceUtil.getScreenWidth()
        mPager.layoutParams = layoutParams
        mPostContentList.clear()
        mPostContentList.addAll(baseData)
        // On the first call both adapters are still null, so these notifications do nothing.
        mViewPagerAdapter?.notifyDataSetChanged()
        mAdapter?.notifyDataSetChanged()
        // Adapters and the page listener are created only on the first non-empty call; later calls
        // reuse them over the refilled mPostContentList and notify both adapters of the change.
        if (mViewPagerAdapter == null && mPostContentList.isNotEmpty()) {
            mViewPagerAdapter = PostDetailViewPagerAdapter(context, mPostContentList, onVideoImageListener)
            mAdapter = Adapter()
            // A failure while attaching the adapters is only logged; the page listener below is
            // still registered.
            try {
                mPager.setAdapter(mViewPagerAdapter)
                mRecyclerViewDot.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                mRecyclerViewDot.adapter = mAdapter
            } catch (e: Exception) {
                LogUtils.e(e)
            }
            mPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // position is zero-based, so selecting the second of three pages shows "2 /
                    // 3".
                    mIndicatorText.text = (position + 1).toString() + " / " + mPostContentList.size
                    mAdapter?.setIndex(position)
                }
            })
        }
        // Resets the counter to the first page on each non-empty call, before any page change has
        // fired.
        if (mPostContentList.isNotEmpty()) {
            mIndicatorText.text = "1 / ${mPostContentList.size}"
        }
    }

    interface OnVideoImageListener {
        fun onScanOverall(bean: PostContentItem?, position: Int)
    }

    /**
     * Draws one dot for each item in mPostContentList; selectInt marks the current page.
     */
    inner class Adapter : RecyclerView.Adapter<Adapter.ViewHolder>() {
        override fun getItemCount(): Int {
            return  mPostContentList.size
        }

        private var selectInt=0

        /**
         * Rebinds every dot so that the previously selected dot and the new one both redraw.
         */
        fun setIndex(selectIndex:Int){
            selectInt=selectIndex
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = View.inflate(parent.context, R.layout.community_viewpager_dot, null)
            return  ViewHolder(view)
        }
    
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bindView(position)
        }
        
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
            fun  bindView(pos:Int){
                // The dot at selectInt gets bg_f1a162_radius_6 and every other dot gets
                // bg_e6e6e6_radius_6; after page 2 is selected, only the dot at pos 2 uses the
                // first background.
                val bg=if (pos==selectInt) R.drawable.bg_f1a162_radius_6 else R.drawable.bg_e6e6e6_radius_6
                itemView.findViewById<TextView>(R.id.tv_dot)
                        .setBackgroundResource(bg)
            }
        }
    }

}

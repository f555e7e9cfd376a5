/*
 * A compact view that shows one recommended store's header (name, avatar, badges, extra info)
 * above a three-column grid of that store's products. Construction inflates the layout, binds a
 * grid adapter to a list the view owns, and hides the view. setData then refills that list,
 * redraws the header through updateArtisanViewData, and only then shows the view. Grid clicks pass
 * through one adapter listener set at construction, which forwards to whatever listener the latest
 * setData supplied.
 */
package com.renvazo.magic.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import cn.cyrilin.base.R
import cn.cyrilin.base.listener.OnRvItemClickListener
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils

import com.renvazo.common.image.HImageLoader
import com.renvazo.magic.extas.addLabels
import com.renvazo.magic.widget.adapter.RecommendStoreAdapter
import com.renvazo.util.ArtisanTypeUtils
import com.renvazo.widget.model.RecommendStoreProductEntity
import com.renvazo.widget.model.RecommendStoreSimpleData

import kotlinx.android.synthetic.main.magic_layout_recommend_store_simple.view.*

/**
 * 推荐店铺以及店铺的产品样式
 */
class RecommendStoreSimpleWidget : LinearLayout {

    //记录上次的埋点
    private var mSpm: String? = null
    // Holds the last bound data. It is written only when setData gets non-null data, so a null
    // call leaves the previous value here while the view stays hidden.
    private var mRecommendStoreData: RecommendStoreSimpleData? = null
    // Read at click time rather than handed to the adapter, so a new listener from setData takes
    // effect without re-registering anything.
    private var mOnRvItemClickListener: OnRvItemClickListener<RecommendStoreProductEntity>? = null
    // The adapter is built over this same list instance. setData clears and refills it in place so
    // the adapter sees the change; assigning a new list would leave the adapter on the old one.
    private val mDataSource = ArrayList<RecommendStoreProductEntity>()
    // Assigned in initView, which every constructor calls, so setViewListener and setData can use
    // it.
    private lateinit var mAdapter: RecommendStoreAdapter

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    // Runs from each constructor. The layout must be inflated before the synthetic
    // mContentRecyclerView is touched, and the adapter must exist before setViewListener registers
    // on it.
    fun initView(context: Context) {
        //创建布局
        LinearLayout.inflate(context, R.layout.magic_layout_recommend_store_simple, this)
        //三列网格
        mContentRecyclerView.layoutManager = GridLayoutManager(context, 3)
        //创建元素时创建适配器
        mAdapter = RecommendStoreAdapter(mContentRecyclerView, mDataSource)
        mContentRecyclerView.adapter = mAdapter
        setViewListener()
        //默认隐藏
        visibility = View.GONE
    }

    /**
     * 定义view的handle
     */

    private fun setViewListener() {
        // Clicks are dropped while mOnRvItemClickListener is still null, before any setData call.
        mAdapter.setOnItemClickListener(
                object : OnRvItemClickListener<RecommendStoreProductEntity> {
                    override fun onItemClick(entity: RecommendStoreProductEntity?, position: Int) {
                        mOnRvItemClickListener?.onItemClick(entity, position)
                    }
                }
        )
    }

    /**
     * 初始化数据
     */
    fun setData(data: RecommendStoreSimpleData?, widgetSpm: String?, itemClickListener: OnRvItemClickListener<RecommendStoreProductEntity>) {
        //默认隐藏
        visibility = View.GONE
        // The listener and mSpm are replaced even when data is null, before the early return
        // below.
        mSpm = widgetSpm
        mOnRvItemClickListener = itemClickListener
        //没有数据时保持隐藏
        if (data == null) {
            // Returns with the view hidden, leaving the previous grid items and header views as
            // they were.
            return
        }

        mRecommendStoreData = data
        val resultList = data.resultList
        //重要数据，要保证有数据才显示
        mDataSource.clear()
        // A null or empty product list hides only the grid. The header is still filled and the
        // widget still becomes visible, so a store with zero products shows just its header.
        if (EmptyUtils.isNotEmpty(resultList)) {
            mDataSource += resultList!!
            mContentRecyclerView.visibility = View.VISIBLE
        } else {
            mContentRecyclerView.visibility = View.GONE
        }
        // Full refresh, because the list contents were replaced all at once.
        mAdapter.notifyDataSetChanged()
        updateArtisanViewData(mRecommendStoreData!!)

        //填充完数据后显示
        visibility = View.VISIBLE
    }


    // Every header part that a store type may show is reset to GONE first, so a store of another
    // type bound earlier leaves nothing behind. Each branch then re-shows only what its data
    // supports. Types 2 and unknown values get only the nick and the 60dp avatar.
    private fun updateArtisanViewData(storeData: RecommendStoreSimpleData) {
        //为了方便隐藏数据，外层都隐藏
        extraInfoLayout.visibility = View.GONE
        labelsLayout.visibility = View.GONE
        artisanCertIv.visibility = View.GONE
        tMallIconIv.visibility = View.GONE
        starLevelView.visibility = View.GONE
        // The default is 60dp. Only types 3, 4 and 5 shrink the avatar to 40dp, which is applied
        // at the end.
        var avatarWidth = Utils.dip2px(60f)
        //店名
        artisanNickTag.setData("", storeData.nick)
        when (storeData.storeType) {
            1 -> {
                //STANDARD_ARTISAN 手艺人
                starLevelView.setLevel(storeData.artisanLevel, storeData.artisanGlory)
                starLevelView.visibility = View.VISIBLE
                // clerkType 1 or 2 adds a role tag before the nick. Any other value keeps the
                // untagged nick set just above.
                when (storeData.clerkType) {
                    1 -> {
                        artisanNickTag.setData("店员", storeData.nick)
                    }
                    2 -> {
                        artisanNickTag.setData("店长", storeData.nick)
                    }
                    else -> {
                    }
                }

                avatarWidth = Utils.dip2px(60f)
                //商家用户标签
                labelsLayout.addLabels(context, storeData.labels, storeData.newLabels)

                //--------------------------- 徽章数据（天猫、资质认证） ----------------------------/
                //认证图标
                if (storeData.isCert_2 && EmptyUtils.isNotEmpty(storeData.certIconUrl)) {
                    // Both the flag and a non-empty URL are needed. A certified store with no icon
                    // URL shows no badge.
                    artisanCertIv.visibility = View.VISIBLE
                    HImageLoader.load(context, NetUtils.url(storeData.certIconUrl, artisanCertIv), artisanCertIv)
                }
                //天猫
                if (storeData.isTianMao && EmptyUtils.isNotEmpty(storeData.tianMaoIcon)) {
                    tMallIconIv.visibility = View.VISIBLE
                    HImageLoader.load(context, NetUtils.url(storeData.tianMaoIcon, tMallIconIv), tMallIconIv)
                }
                //更多信息
                addExtraInfo(storeData, extraInfoLayout!!)
            }
            // Left empty on purpose of the code's flow: type 2 keeps the nick and the 60dp avatar
            // with no extra info.
            2 -> {
            }

            3 -> {
                //OFFLINE_STORE 门店
                avatarWidth = Utils.dip2px(40f)
                // Replaces the nick with storeName without checking it, so an empty storeName
                // gives an empty name, unlike type 5 below.
                artisanNickTag.setData("", storeData.storeName)
                //更多信息
                extraInfoLayout.removeAllViews()
                // extraInfoLayout was just cleared so rebinding does not stack old distance views.
                // It becomes visible only when a distance string exists.
                if (StringUtil.isNotEmpty(storeData.dist)) {
                    val certTextView = TextView(context)
                    certTextView.text = storeData.dist
                    certTextView.setTextColor(ContextCompat.getColor(context, R.color.cl_b7babd))
                    certTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                    certTextView.compoundDrawablePadding = Utils.dip2px(2f)
                    certTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pos_recommend_store, 0, 0, 0)
                    val certParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    certParams.rightMargin = Utils.dip2px(10f)
                    extraInfoLayout.addView(certTextView, certParams)
                    extraInfoLayout.visibility = View.VISIBLE
                }
            }
            4, 5 -> {
                avatarWidth = Utils.dip2px(40f)
                // Only type 5 swaps in storeName, and only when it is non-empty. Type 4 keeps the
                // nick.
                if (storeData.storeType == 5) {
                    if (EmptyUtils.isNotEmpty(storeData.storeName))
                        artisanNickTag.setData("", storeData.storeName)
                }

                //更多信息
                extraInfoLayout.removeAllViews()
                // Rating and favourite count are each added independently. If both are empty,
                // extraInfoLayout stays GONE from the reset at the top.
                if (StringUtil.isNotEmpty(storeData.satisfyPercent)) {
                    //好评率
                    val praiseTextView = TextView(context)
                    praiseTextView.text = storeData.satisfyPercent
                    praiseTextView.setTextColor(ContextCompat.getColor(context, R.color.cl_b7babd))
                    praiseTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                    val praiseParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    praiseParams.rightMargin = Utils.dip2px(10f)
                    extraInfoLayout.addView(praiseTextView, praiseParams)
                    extraInfoLayout.visibility = View.VISIBLE
                }
                if (StringUtil.isNotEmpty(storeData.favCount)) {
                    //收藏数
                    val favTextView = TextView(context)
                    favTextView.text = storeData.favCount
                    favTextView.setTextColor(ContextCompat.getColor(context, R.color.cl_b7babd))
                    favTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                    val favParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    favParams.rightMargin = Utils.dip2px(10f)
                    extraInfoLayout.addView(favTextView, favParams)
                    extraInfoLayout.visibility = View.VISIBLE
                }
            }
            else -> {
            }
        }
        //头像
        val params = artisanAvatarIv.layoutParams
        // Width and height share one value so the circular avatar stays square. Reassigning
        // layoutParams makes the new size apply.
        params.width = avatarWidth
        params.height = avatarWidth
        artisanAvatarIv.layoutParams = params
        // Shows a circular crop, with img_head_default as the placeholder drawable.
        HImageLoader.loadCircle(context
                , NetUtils.urlString(storeData.avatar, artisanAvatarIv)
                , R.drawable.img_head_default
                , artisanAvatarIv)

    }

    //更多信息标签
    private fun addExtraInfo(storeData: RecommendStoreSimpleData, infoLayout: LinearLayout) {
        // Cleared so repeated binds don't accumulate labels. The layout is only ever set VISIBLE
        // here; hiding relies on the caller resetting it to GONE beforehand.
        infoLayout.removeAllViews()
        // The level text and the artisan type are joined with no separator, so "8年" and "花艺师"
        // become "8年花艺师". If either is empty, the other stands alone; if both are empty, no
        // description view is added.
        var desc = ""
        //手艺等级 : 8年 + 花艺师
        if (StringUtil.isNotEmpty(storeData.artisanLevelValue))
            desc += storeData.artisanLevelValue!!

        // Passes "" as the fallback, so an unmapped type adds nothing to desc.
        val artisanType = ArtisanTypeUtils.getArtisanType(storeData.type, "")
        if (StringUtil.isNotEmpty(artisanType))
            desc += artisanType
        if (StringUtil.isNotEmpty(desc)) {
            val descTextView = TextView(context)
            descTextView.setTextColor(ContextCompat.getColor(context, R.color.cl_b7babd))
            descTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
            descTextView.text = desc
            val descParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            descParams.rightMargin = Utils.dip2px(10f)
            infoLayout.addView(descTextView, descParams)
            infoLayout.visibility = View.VISIBLE
        }

        //好评率
        if (StringUtil.isNotEmpty(storeData.satisfyPercent)) {
            val praiseTextView = TextView(context)
            praiseTextView.setTextColor(ContextCompat.getColor(context, R.color.cl_b7babd))
            praiseTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
            praiseTextView.text = storeData.satisfyPercent
            praiseTextView.compoundDrawablePadding = Utils.dip2px(2f)
            val praiseParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            praiseParams.rightMargin = Utils.dip2px(10f)
            infoLayout.addView(praiseTextView, praiseParams)
            infoLayout.visibility = View.VISIBLE
        }

        //收藏数
        if (StringUtil.isNotEmpty(storeData.favCount)) {
            val favTextView = TextView(context)
            favTextView.setTextColor(ContextCompat.getColor(context, R.color.cl_b7babd))
            favTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
            favTextView.text = storeData.favCount
            favTextView.compoundDrawablePadding = Utils.dip2px(2f)
            val favParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            favParams.rightMargin = Utils.dip2px(10f)
            infoLayout.addView(favTextView, favParams)
            infoLayout.visibility = View.VISIBLE
        }

    }
}

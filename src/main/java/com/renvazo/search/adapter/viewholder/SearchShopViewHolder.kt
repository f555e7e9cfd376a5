/*
 * Binds one shop row of a search result list: logo, name, label, ranking tags, score, sales and
 * service text, district and distance, a quoted review, two tag views and a horizontal strip of
 * the shop's products. setData stores the shop in mShopInfo and the product listener in
 * onClickListener. The inner ProductListAdapter keeps no list of its own and reads both fields
 * each time it counts, binds or handles a click, so addProduct refreshes the strip only after
 * those fields are set. ItemDecoration spaces the strip's cells.
 */
package com.renvazo.search.adapter.viewholder

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.cyrilin.base.R
import cn.cyrilin.base.adapter.viewholder.BaseViewHolder
import cn.cyrilin.base.listener.OnRvItemClickListener
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.NetUtils

import com.renvazo.common.image.HImageLoader
import com.renvazo.commons.core.utils.SpanUtils
import com.renvazo.commons.core.utils.UIUtils
import com.renvazo.search.data.SearchResultProduct
import com.renvazo.search.data.SearchResultShop
import com.renvazo.search.view.SearchResultShopTagView
import com.renvazo.search.view.SearchResultTagView
import com.renvazo.widget.adapter.RecyclerAdapter
import com.renvazo.widget.adapter.RecyclerHolder
import com.renvazo.widget.tag.TagStyleManager

class SearchShopViewHolder(itemView: View) : BaseViewHolder(itemView) {
    /**
     * Read by ProductListAdapter for its item count, view types and bound products, so replacing
     * it changes what the strip shows on its next refresh.
     */
    var mShopInfo: SearchResultShop? = null
    var onClickListener: OnRvItemClickListener<SearchResultProduct>? = null

    private val mShopCoverIv: ImageView = itemView.findViewById(R.id.mShopCoverIv)
    private val mShopNameTv: TextView = itemView.findViewById(R.id.mShopNameTv)
    private val mShopTagTv: TextView = itemView.findViewById(R.id.mShopTagTv)
    private val mHotListTagView: LinearLayout = itemView.findViewById(R.id.mHotListTagView)
    private val mHotListTagLeft: TextView = itemView.findViewById(R.id.mHotListTagLeft)
    private val mHotListTagRight: TextView = itemView.findViewById(R.id.mHotListTagRight)
    private val mShopTextScore: TextView = itemView.findViewById(R.id.mShopTextScore)
    private val mShopStarScoreView: LinearLayout = itemView.findViewById(R.id.mShopStarScoreView)
    private val mShopScoreProgress: ProgressBar = itemView.findViewById(R.id.mShopScoreProgress)
    private val mShopStarScoreText: TextView = itemView.findViewById(R.id.mShopStarScoreText)
    private val mSoldTv: TextView = itemView.findViewById(R.id.mSoldTv)
    private val mServiceTv: TextView = itemView.findViewById(R.id.mServiceTv)
    private val mCommentView: LinearLayout = itemView.findViewById(R.id.mCommentView)
    private val mCommenterIcon: ImageView = itemView.findViewById(R.id.mCommenterIcon)
    private val mCommentDesc: TextView = itemView.findViewById(R.id.mCommentDesc)
    private val mShopTagView: SearchResultTagView = itemView.findViewById(R.id.mShopTagView)
    private val mFilterTagView: SearchResultShopTagView = itemView.findViewById(R.id.mFilterTagView)
    private val mShopCloseTag: TextView = itemView.findViewById(R.id.mShopCloseTag)
    private val mProductScrollView: RecyclerView = itemView.findViewById(R.id.mProductScrollView)
    private val mBusinessCircle: TextView = itemView.findViewById(R.id.mBusinessCircle)

    /**
     * Created on first access, which happens in the init block below.
     */
    private val mProductListAdapter: ProductListAdapter by lazy { ProductListAdapter() }

    //隐藏底部分割线
    fun hideBottomLineView() {
        // setData never sets this view's visibility, so once hidden it stays hidden for every
        // later bind of this holder.
        val lineView: View = itemView.findViewById(R.id.bottomLineView)
        lineView.visibility = View.GONE
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block must
     * stay below mProductScrollView and mProductListAdapter or it would see them uninitialized.
     */
    init {
        mProductScrollView.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        mProductScrollView.addItemDecoration(ItemDecoration())
        mProductScrollView.adapter = mProductListAdapter
    }

    /**
     * Each optional view is set to GONE or VISIBLE on every call, because a recycled holder still
     * shows the previous shop's state.
     */
    fun setData(data: SearchResultShop?, position: Int, productOnClickListener: OnRvItemClickListener<SearchResultProduct>?) {
        // With null data nothing is rebound, so the view keeps whatever the last shop put there.
        data ?: return

        mShopInfo = data
        onClickListener = productOnClickListener

        HImageLoader.loadRound(itemView.context, NetUtils.url(data.shopLogo, mShopCoverIv), R.drawable.icon_empty_image, 8, mShopCoverIv)
        mShopNameTv.text = data.shopName

        mShopTagTv.visibility = View.GONE
        if (data.shopLabel != null && EmptyUtils.isNotEmpty(data.shopLabel!!.label)) {
            mShopTagTv.text = data.shopLabel!!.label
            TagStyleManager.apply(mShopTagTv, data.shopLabel?.style )
            mShopTagTv.visibility = View.VISIBLE
        }

        if (data.isBoardEmpty()) {
            mHotListTagView.visibility = View.GONE
        } else {
            mHotListTagView.visibility = View.VISIBLE
            // The left tag takes the first board entry's label, and the right tag below takes the
            // second entry's label whenever isBoardRankEmpty() is false.
            mHotListTagLeft.text = data.board!![0].label
            if (data.isBoardRankEmpty()) {
                mHotListTagRight.visibility = View.GONE
            } else {
                mHotListTagRight.visibility = View.VISIBLE
                mHotListTagRight.text = data.board!![1].label
            }
        }

        // Only shopStatus 1 hides the closed tag; every other value, including 0, shows it.
        mShopCloseTag.visibility = if (data.shopStatus == 1) View.GONE else View.VISIBLE

        // Types are matched ignoring case. "studio" with non-empty text shows that text. "shop"
        // with a positive score shows the star bar instead. Anything else hides both.
        if ("studio".equals(data.shopScoreInfo?.type, true) && EmptyUtils.isNotEmpty(data.shopScoreInfo?.shopInfo)) {
            mShopTextScore.visibility = View.VISIBLE
            mShopTextScore.text = data.shopScoreInfo!!.shopInfo
            mShopStarScoreView.visibility = View.GONE
        } else if ("shop".equals(data.shopScoreInfo?.type, true) && data.shopScoreInfo!!.shopScore > 0) {
            mShopTextScore.visibility = View.GONE
            mShopStarScoreView.visibility = View.VISIBLE
            // Progress is ten times the score, truncated, so a score of 4.5 gives 45 and the label
            // reads "4.5分".
            mShopScoreProgress.progress = (data.shopScoreInfo!!.shopScore * 10).toInt()
            mShopStarScoreText.text = "" + data.shopScoreInfo!!.shopScore + "分"
        } else {
            mShopTextScore.visibility = View.GONE
            mShopStarScoreView.visibility = View.GONE
        }

        mSoldTv.visibility = View.GONE
        if (EmptyUtils.isNotEmpty(data.sellInfo)) {
            mSoldTv.visibility = View.VISIBLE
            mSoldTv.text = data.sellInfo
        }

        mServiceTv.visibility = View.GONE
        if (EmptyUtils.isNotEmpty(data.serviceInfo)) {
            mServiceTv.visibility = View.VISIBLE
            mServiceTv.text = data.serviceInfo
        }
        // The dot is added only when both parts are non-empty. For example, district "A" with dist
        // "1km" gives "A·1km", district "A" alone gives "A", and neither gives an empty string,
        // which the next line hides.
        mBusinessCircle.text = (data.shopDistrict ?: "") + (if (data.dist.isNullOrEmpty() || data.shopDistrict.isNullOrEmpty()) "" else "·") + (data.dist ?: "")
        mBusinessCircle.visibility = if (EmptyUtils.isNotEmpty(data.shopDistrict) || EmptyUtils.isNotEmpty(data.dist)) View.VISIBLE else View.GONE

        if (data.comment != null && EmptyUtils.isNotEmpty(data.comment!!.content)) {
            mCommentView.visibility = View.VISIBLE
            // Only an opening quote mark is prepended; no closing mark is added.
            mCommentDesc.text = "“" + data.comment!!.content
            HImageLoader.loadRound(itemView.context, NetUtils.url(data.comment!!.headPic, mCommenterIcon), R.drawable.img_head_default, 10, mCommenterIcon)
        } else {
            mCommentView.visibility = View.GONE
        }
        mFilterTagView.setData(data.shopTags)


        mShopTagView.setData(data.labels, data.shopUserLevels, data.shopMarks)
        // This must run after mShopInfo is assigned above, since the adapter reads the new shop
        // from that field.
        addProduct(data)
    }

    private fun addProduct(data: SearchResultShop) {

        // This sets only visibility. The adapter still reports one trailing cell when there are no
        // products, but the strip stays hidden.
        mProductScrollView.visibility = if (data.products != null && !data.products!!.isEmpty()) View.VISIBLE else View.GONE

        // A full refresh is used because the adapter has no item list to diff and just re-reads
        // mShopInfo.
        mProductListAdapter.notifyDataSetChanged()
    }

    inner class ProductListAdapter : RecyclerAdapter() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
            // View type 0 inflates a product cell and view type 1 inflates the trailing shop cell.
            val layoutResID = if (viewType == 0) R.layout.search_shop_product_scroll_item_view else R.layout.search_shop_product_list_view_shop
            return RecyclerHolder(View.inflate(parent.context, layoutResID, null))
        }

        // one extra trailing item opens the shop
        override fun getItemCount(): Int {
            // When products is null, the count is 1, so only the trailing cell exists.
            return (mShopInfo?.products?.size ?: 0) + 1
        }

        override fun getItemViewType(position: Int): Int {
            val count = mShopInfo?.products?.size ?: 0
            // With 3 products, positions 0 to 2 are type 0 and position 3 is type 1.
            return if (position == count) {
                1
            } else {
                0
            }
        }

        override fun onBindViewHolder(holder: RecyclerHolder, position: Int) {
            if (holder.itemViewType == 0) {
                // The non-null assertion holds because type 0 is only returned for positions below
                // the product count.
                val product = mShopInfo?.products?.get(position)!!
                val itemView = holder.itemView
                HImageLoader.load(this@SearchShopViewHolder.itemView.context, NetUtils.url(product.coverPic, itemView.findViewById<ImageView>(R.id.mProductImage)), R.drawable.icon_empty_image, itemView.findViewById<ImageView>(R.id.mProductImage))

                itemView.findViewById<TextView>(R.id.mProductNameTv).text = product.name
                itemView.findViewById<TextView>(R.id.mPriceTag).apply {
                    text = product.activeLabel
                    visibility = if (product.activeLabel.isNullOrEmpty()) View.GONE else View.VISIBLE
                }

                itemView.findViewById<TextView>(R.id.mProductPriceTv).text = SpanUtils.Builder("¥" + product.price, 0, 1).setSizeDip(10).build()

                // onClickListener is checked when the click happens, not at bind time, so it uses
                // whatever listener the last setData supplied.
                itemView.setOnClickListener {
                    if (onClickListener != null) {
                        // The product object is changed in place, with the shop's id and status
                        // copied onto it before it is passed on. Status falls back to 0 when there
                        // is no shop.
                        product.shopId = mShopInfo?.shopId
                        product.shopStatus = mShopInfo?.shopStatus ?: 0
                        onClickListener!!.onItemClick(product, position)
                    }
                }
            } else {
                // The trailing cell does nothing when openUrl is null; otherwise JumpUtil parses
                // and opens it.
                holder.itemView.setOnClickListener {
                    if (mShopInfo?.openUrl != null) {
                        JumpUtil.jumpToParseUri(it.context, mShopInfo!!.openUrl!!)
                    }
                }
            }
        }
    }

    private class ItemDecoration : RecyclerView.ItemDecoration() {

        /**
         * Converted from 8dp to pixels once, when the decoration is created.
         */
        private val space: Int = UIUtils.dp2px(8f)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val lp: RecyclerView.LayoutParams = view.layoutParams as RecyclerView.LayoutParams
            // The cell at layout position 0 gets no offset, and each later cell gets an 8dp left
            // gap, so the space falls only between cells.
            if (lp.viewLayoutPosition > 0) {
                outRect.left = space
            }
        }
    }


}

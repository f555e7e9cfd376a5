/*
 * Shows a service-rating section built from up to four tag groups, plus two horizontal lists of
 * service materials and processes, and reads the user's ratings back as request parameters.
 * fillData must run first: it hides the view when there are no tags and fills mItems in a fixed
 * order. The star RecyclerView then creates one CommentPostServiceRatingItemView per entry.
 * getServiceRatingParam and fillContent read those item views through
 * commentServiceStar.getChildAt, so they see only rows that are currently attached as children.
 * Materials and processes each go to their own instance of one detail adapter, and each instance
 * keeps its own list.
 */
package com.renvazo.comment.post.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.cyrilin.base.utils.NetUtils

import com.google.gson.Gson
import com.renvazo.comment.R
import com.renvazo.comment.domain.CommentInfo
import com.renvazo.comment.domain.CommentProInfo
import com.renvazo.comment.domain.CommentTag
import com.renvazo.common.image.HImageLoader
import com.renvazo.commons.core.utils.UIUtils
import com.renvazo.widget.FullLinearLayoutManager
import com.renvazo.widget.adapter.RecyclerAdapter
import com.renvazo.widget.adapter.RecyclerHolder
import com.renvazo.widget.adapter.SimpleItemDecoration

import kotlinx.android.synthetic.main.comment_post_service_rating.view.*

import java.util.ArrayList

/**
 * 服务评分
 */
class CommentPostServiceRatingView constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * fillData writes this list, ServiceStarAdapter binds from it and fillContent matches it by
     * index against child views, so its order is the on-screen row order.
     */
    private val mItems: MutableList<CommentProInfo.CommentProInfoData.DsrTagsItem> = mutableListOf()
    private val mStarAdapter = ServiceStarAdapter()
    private val mProductAdapter = ServiceDetailAdapter()
    private val mContentAdapter = ServiceDetailAdapter()

    init {
        View.inflate(context, R.layout.comment_post_service_rating, this)

        // 评分列表
        commentServiceStar.layoutManager = FullLinearLayoutManager(context)
        commentServiceStar.adapter = mStarAdapter
        // The top gap is applied only where the predicate argument is not 0, so item 0 gets no
        // 20dp gap above it.
        commentServiceStar.addItemDecoration(SimpleItemDecoration.create()
                .top(UIUtils.dp2px(20f)) {
                    it != 0
                }
                .build())

        // 服务产品
        serviceProductRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        serviceProductRecycler.adapter = mProductAdapter
        // As with the star list, item 0 gets no leading 10dp gap, so spacing falls only between
        // items.
        serviceProductRecycler.addItemDecoration(SimpleItemDecoration.create()
                .left(UIUtils.dp2px(10f)) {
                    it != 0
                }
                .build())

        // 服务内容
        serviceContentRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        serviceContentRecycler.adapter = mContentAdapter
        serviceContentRecycler.addItemDecoration(SimpleItemDecoration.create()
                .left(UIUtils.dp2px(10f)) {
                    it != 0
                }
                .build())
    }

    fun fillData(preInfo: CommentProInfo.CommentProInfoData) {
        val dsrTags = preInfo.dsrTags

        // On this early return, mItems and both detail adapters keep whatever an earlier call put
        // in them.
        if (dsrTags == null || dsrTags.allEmpty()) {
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
        }

        // Clearing first keeps repeated fillData calls from stacking duplicate rows.
        mItems.clear()

        // 排序
        dsrTags.environmentTags?.let { mItems.add(it.also { it.localKey = "environment" }) }
        dsrTags.timeTags?.let { mItems.add(it.also { it.localKey = "time" }) }
        dsrTags.serviceTags?.let { mItems.add(it.also { it.localKey = "service" }) }
        dsrTags.skillTags?.let { mItems.add(it.also { it.localKey = "skill" }) }

        mStarAdapter.notifyDataSetChanged()

        // 服务详情
        val hasMaterials = !preInfo.materials.isNullOrEmpty()
        val hasProcesses = !preInfo.processes.isNullOrEmpty()
        serviceProductLayout.visibility = if (hasMaterials) View.VISIBLE else View.GONE
        serviceContentLayout.visibility = if (hasProcesses) View.VISIBLE else View.GONE

        if (hasMaterials) {
            // Each material becomes a picture, name and description triple for the shared detail
            // layout.
            val mItemsProduct = preInfo.materials.map { ServiceDetailItem(it.picUrl, it.materialName, it.materialDesc) }
            mProductAdapter.updateData(mItemsProduct)
        }

        if (hasProcesses) {
            val mItemsContent = preInfo.processes.map { ServiceDetailItem(it.picUrl, it.processName, it.processDesc) }
            mContentAdapter.updateData(mItemsContent)
        }

        // The detail block hides only when both lists are empty, and the spacer between them shows
        // only when both are present.
        commentServiceDetail.visibility = if (!hasMaterials && !hasProcesses) View.GONE else View.VISIBLE
        serviceDetailSpace.visibility = if (hasMaterials && hasProcesses) View.VISIBLE else View.GONE
    }

    /**
     * For each row this emits "<key>Score" with the rating and "comment<Key>Ids" with a JSON array
     * of selected tags. For example, key "service" yields "serviceScore" and "commentServiceIds",
     * while key "time" yields "timeScore" but "commentTimeTagIds".
     */
    fun getServiceRatingParam(): Map<String, String> {
        val map = linkedMapOf<String, String>()
        for (i in 0 until commentServiceStar.childCount) {
            // The cast holds because ServiceStarAdapter creates only this view type for the list.
            val child = commentServiceStar.getChildAt(i) as CommentPostServiceRatingItemView
            val keyAndRating = child.getKeyAndRating()
            var key = keyAndRating.first
            //评分
            map.put("${keyAndRating.first}Score", keyAndRating.second)

            //标签
            val selectedTags = child.getSelectedTags()
            val tags = ArrayList<Map<String, String>>()
            for (tag in selectedTags) {
                val tmpMap = linkedMapOf<String, String>()
                // A tag with tagId -1 is sent with an empty tagId and sourceType "2"; any other
                // tag sends its id as text with sourceType "1".
                tmpMap["tagId"] = if (tag.tagId == -1) "" else tag.tagId.toString()
                tmpMap["sourceType"] = if (tag.tagId == -1) "2" else "1"
                tmpMap["tagName"] = tag.name
                tags.add(tmpMap)
            }
            if (key == "time") {
                key = "timeTag"
            }
            map["comment${key.capitalize()}Ids"] = Gson().toJson(tags)
        }
        return map
    }

    /**
     * A row whose child at the same index is missing or of another type is skipped by the
     * is-check. The tag map is keyed 4, 1, 2 and 3 for environment, time, service and skill.
     */
    fun fillContent(score: CommentInfo.CommentInfoData.DsrScore, tagMap: Map<Int, List<CommentTag>>?) {
        for ((index, item) in mItems.withIndex()) {
            val view = commentServiceStar.getChildAt(index)
            if (view is CommentPostServiceRatingItemView) {
                when (item.localKey) {
                    "environment" -> view.fillContent(score.environmentScore.toInt(), tagMap?.get(4))
                    "time" -> view.fillContent(score.timeScore.toInt(), tagMap?.get(1))
                    "service" -> view.fillContent(score.serviceScore.toInt(), tagMap?.get(2))
                    "skill" -> view.fillContent(score.skillScore.toInt(), tagMap?.get(3))
                }
            }
        }
    }

    /**
     * Declared inner so that it reads the outer mItems. Its rows are built in code rather than
     * inflated from XML.
     */
    private inner class ServiceStarAdapter : RecyclerAdapter() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
            val view = CommentPostServiceRatingItemView(parent.context)
            return RecyclerHolder(view)
        }

        override fun getItemCount() = mItems.size

        override fun onBindViewHolder(holder: RecyclerHolder, position: Int) {
            val view = holder.itemView as CommentPostServiceRatingItemView
            view.fillData(mItems[position])
        }
    }

    private data class ServiceDetailItem(var image: String?, var text: String?, var desc: String?)

    private class ServiceDetailAdapter : RecyclerAdapter() {

        private val list = mutableListOf<ServiceDetailItem>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
            val view = View.inflate(parent.context, R.layout.comment_post_service_detail_item, null)
            return RecyclerHolder(view)
        }

        override fun getItemCount() = list.size

        override fun onBindViewHolder(holder: RecyclerHolder, position: Int) {
            // The image path passes through NetUtils.url before HImageLoader loads it into
            // serviceImage.
            val url = NetUtils.url(list[position].image)
            HImageLoader.load(holder.itemView.context, url, holder.itemView.findViewById<ImageView>(R.id.serviceImage))
            holder.itemView.findViewById<TextView>(R.id.serviceText).text = list[position].text
            holder.itemView.findViewById<TextView>(R.id.serviceDesc).text = list[position].desc
        }

        /**
         * Replaces the whole list and redraws everything, with no per-item diffing.
         */
        fun updateData(list: List<ServiceDetailItem>) {
            this.list.clear()
            this.list.addAll(list)
            notifyDataSetChanged()
        }
    }
}

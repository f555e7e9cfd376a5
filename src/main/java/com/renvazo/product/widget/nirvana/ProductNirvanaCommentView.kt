/*
 * Shows the product's review section: a title with the total count, a wrap of tag chips and a
 * vertical list of ProductNirvanaCommentItemView rows. Data arrives through
 * setProductNirvanaDetailData, which passes the comment entity to fillCommentInfo. That method
 * sets the title and tags, stores the comment list and refreshes the inner adapter, which reads
 * the list by position. Clicking the section or any row goes through viewAllComment, which records
 * a click event and then runs the callback from setCommentAllCall.
 */
package com.renvazo.product.widget.nirvana

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.Utils

import com.renvazo.base.product.model.CommentBody
import com.renvazo.base.product.model.CommentEntity
import com.renvazo.base.product.model.CommentTag
import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.product.R
import com.renvazo.widget.FullLinearLayoutManager
import com.renvazo.widget.adapter.RecyclerAdapter
import com.renvazo.widget.adapter.RecyclerHolder

import kotlinx.android.synthetic.main.product_nirvana_widget_comment.view.*

class ProductNirvanaCommentView : ProductNirvanaBaseLinearLayoutView {
    constructor(context: Context?) : super(context) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    // Runs from each constructor body after the property initializers, so mAdapter already exists
    // when it is attached here.
    private fun init(context: Context?) {
        View.inflate(context, R.layout.product_nirvana_widget_comment, this)
        setOnClickListener { viewAllComment() }

        val serviceLayoutManager = FullLinearLayoutManager(context)

        mCommentRv.layoutManager = serviceLayoutManager
        mCommentRv.adapter = mAdapter
    }

    // The section counts as empty when the detail data, its sub-info or its comment entity is
    // null, or when EmptyUtils reports the entity as empty.
    override fun isEmptyContent(detailData: ProductNirvanaDetailData?,
                                skuEntity: SkuEntityData?,
                                data: Any?): Boolean {
        val comment = detailData?.productSubInfo?.comment
        return EmptyUtils.isEmpty(comment)
    }

    override fun setProductNirvanaDetailData(detailData: ProductNirvanaDetailData?) {
        super.setProductNirvanaDetailData(detailData);
        fillCommentInfo(detailData?.productSubInfo?.comment)
    }

    // Stays null until setCommentAllCall is called; viewAllComment still logs the click while it
    // is unset.
    private var mCommentAllCall: (() -> Unit)? = null
    fun setCommentAllCall(commentAllCall: () -> Unit) {
        mCommentAllCall = commentAllCall
    }

    private var commentList: List<CommentBody>? = null
    private val mAdapter = ProductCommentAdapter()

    // A null entity hides the whole section. Otherwise the section is made visible again, so a
    // reused view recovers after an earlier null bind.
    fun fillCommentInfo(commentEntity: CommentEntity?) {
        if (commentEntity == null) {
            visibility = (View.GONE)
            return
        }
        visibility = (View.VISIBLE)
        // An amount of 0 gives the bare title, while an amount of 12 appends "(12)".
        mCommentTitleTv.text =
                if (commentEntity.amount == 0) "评价"
                else "评价(${commentEntity.amount})"
        updateCommentTag(commentEntity.tags)
        commentList = commentEntity.comments
        mAdapter.notifyDataSetChanged()
    }

    private fun updateCommentTag(tags: List<CommentTag>?) {
        // Old chips are removed before the empty check, so a null or empty tag list clears the
        // layout instead of leaving stale tags.
        mCommentTagLayout.removeAllViews()
        if (EmptyUtils.isEmpty(tags)) {
            return
        }
        // One LayoutParams object, with 10dp left and bottom margins, is passed to every chip.
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutParams.leftMargin = Utils.dip2px(10f)
        layoutParams.bottomMargin = Utils.dip2px(10f)
        mCommentTagLayout.maxLines = Integer.MAX_VALUE
        tags?.forEach { tag ->
            val view = View.inflate(context, R.layout.product_nirvana_widget_comment_tag, null)
            (view.findViewById(R.id.mTagTv) as TextView).text = "${tag.name}(${tag.count})"

            mCommentTagLayout.addView(view, layoutParams)
        }
    }

    fun viewAllComment() {
        // The "$" in the spm string is replaced with "1" before the event is sent.
        clickEvent(getSpm().replace("$", "1"), "查看全部")
        if (mCommentAllCall != null) {
            mCommentAllCall!!.invoke()
        }
    }

    private inner class ProductCommentAdapter : RecyclerAdapter() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
            return RecyclerHolder(ProductNirvanaCommentItemView(parent.context))
        }

        override fun getItemCount(): Int {
            // Returns 0 while no list is stored, so the non-null assertion in onBindViewHolder is
            // only reached after fillCommentInfo has set one.
            return commentList?.size ?: 0

        }

        override fun onBindViewHolder(holder: RecyclerHolder, position: Int) {
            (holder.itemView as ProductNirvanaCommentItemView).let {
                // The second argument is position != 0, so every row except the first shows its
                // bottom line.
                it.fillData(commentList!![position], position != 0)
                it.setItemClickAction {
                    viewAllComment()
                }
            }

        }
    }

}

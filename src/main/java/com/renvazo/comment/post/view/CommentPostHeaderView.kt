/*
 * Builds the top of the comment form: a prompt title, the owner and service summaries, a
 * four-choice satisfaction grid and an anonymous toggle. The grid adapter turns taps into
 * onStarSelected. That method stores the score, notifies the single listener set through
 * setStarChangedAction, broadcasts a content change for user taps, restyles and animates each
 * laid-out star cell, and resets the anonymous flag. setCommentStar and fillContent restore saved
 * state by posting to the grid, so the selection runs once its cells exist. checkRequireContent
 * blocks submission until a star has been chosen.
 */
package com.renvazo.comment.post.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.renvazo.base.toast.ToastUtil
import com.renvazo.comment.R
import com.renvazo.comment.domain.CommentProInfo
import com.renvazo.comment.post.common.CommentContentReceiver
import com.renvazo.comment.post.common.CommentStar
import com.renvazo.widget.adapter.RecyclerAdapter
import com.renvazo.widget.adapter.RecyclerHolder

import kotlinx.android.synthetic.main.comment_post_header.view.*

/**
 * @description 评价发布头部（星级评价、服务信息、是否匿名）
 */
class CommentPostHeaderView constructor(
        context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * 评分
     */
    private var mStar: Int? = null
    // Only one listener is kept, and setting a new one replaces the previous one.
    private var mStarChangedAction: ((Int) -> Unit)? = null

    init {
        inflate(context, R.layout.comment_post_header, this)
        // Four columns, so all four CommentStar cells sit in a single row.
        commentStar.layoutManager = GridLayoutManager(context, 4)
        commentStar.adapter = StarAdapter()
        commentAnonymous.setOnClickListener {
            // A manual toggle lasts only until the next star selection, because onStarSelected
            // overwrites it.
            commentAnonymous.isSelected = !commentAnonymous.isSelected
        }
    }

    /**
     * 评分变动
     */
    fun setStarChangedAction(action: (starScore: Int) -> Unit) {
        this.mStarChangedAction = action
    }

    fun fillData(preInfo: CommentProInfo.CommentProInfoData) {
        val message = preInfo.message
        // The default prompt is used when message or its attitudeTip is null.
        commentPostTitle.text = message?.attitudeTip ?: "您对本次服务满意吗？"
        commentOwner.fillData(preInfo)
        commentServiceInfo.fillData(preInfo)
        // The service block is hidden when no performance info is present.
        commentServiceInfo.visibility = if (preInfo.commentPerformanceInfoVo == null) View.GONE else View.VISIBLE
    }

    fun isCommentAnonymous(): Boolean = commentAnonymous.isSelected

    fun getCommentStar(): Int? = mStar

    fun setCommentStar(star: Int) {
        // Clamps the score to 0..3; for example 5 becomes 3 and -1 becomes 0.
        var oStar = Math.max(0, star)
        oStar = Math.min(oStar, 3)

        commentStar.post {
            // Posted so that the grid's children exist before onStarSelected walks childCount, and
            // passed as non-user so no change broadcast is sent.
            onStarSelected(oStar, false)
        }
    }

    fun checkRequireContent(showTip: Boolean): Boolean {
        if (mStar == null) {
            if (showTip) ToastUtil.show("请选择评价满意度")
            return false
        }
        return true
    }

    /**
     * 填充数据，回显
     */
    fun fillContent(anonymous: Boolean, star: Int?) {
        commentAnonymous.isSelected = anonymous
        // The restored star is applied after a post, so the anonymous flag is posted again after it
        // to keep the saved choice.
        star?.let { setCommentStar(it) }
        commentStar.post { commentAnonymous.isSelected = anonymous }
    }

    /**
     * 评分选中
     */
    internal fun onStarSelected(starScore: Int, invokeByUser: Boolean) {
        // Choosing the score that is already selected returns early, with no broadcast, listener
        // call or animation.
        if (mStar != null && starScore == mStar) return
        if (invokeByUser) CommentContentReceiver.postChange()
        mStar = starScore
        // The listener runs before the cells are restyled.
        mStarChangedAction?.invoke(mStar!!)

        val child = commentStar.childCount
        // Only cells currently attached are updated, and the index of each equals its score.
        for (i in 0 until child) {
            val selected = i == starScore
            val view = commentStar.getChildAt(i)
            val starText = view.findViewById<TextView>(R.id.starText)
            starText.setTextColor((if (selected) 0xff1a1a1a else 0xff838587).toInt())

            val starImage = view.findViewById<ImageView>(R.id.starImage)
            playAnimation(starImage, selected)
        }

        // Scores 0 and 1 select anonymous and 2 and 3 clear it, replacing any earlier manual
        // toggle.
        commentAnonymous.isSelected = mStar!! < 2 // 小于2赞默认匿名
    }

    /**
     * 星级选中动画
     */
    private fun playAnimation(view: View, selected: Boolean) {
        // The selected star pulses to 1.2x scale and back at full opacity, while the others shrink
        // to 0.86x and fade to 0.4 alpha, each over 300 ms.
        if (selected) {
            val animator = ObjectAnimator.ofPropertyValuesHolder(
                    view,
                    PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.2f, 1.0f),
                    PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.2f, 1.0f),
                    PropertyValuesHolder.ofFloat("alpha", 1.0f)
            )
            animator.duration = 300
            animator.start()
            view.tag = animator
        } else {
            val animator = ObjectAnimator.ofPropertyValuesHolder(
                    view,
                    PropertyValuesHolder.ofFloat("scaleX", 0.86f),
                    PropertyValuesHolder.ofFloat("scaleY", 0.86f),
                    PropertyValuesHolder.ofFloat("alpha", 0.4f)
            )
            animator.duration = 300
            animator.start()
            // The animator is stored in the view tag so that the click handler can ignore taps
            // while it runs.
            view.tag = animator
        }
    }

    inner class StarAdapter : RecyclerAdapter() {
        override fun onCreateViewHolder(
          parent: ViewGroup,
          viewType: Int
        ): RecyclerHolder {
            // Inflated without a parent.
            val view = inflate(parent.context, R.layout.comment_post_star_item, null)
            return RecyclerHolder(view)
        }

        override fun getItemCount(): Int {
            return CommentStar.values().size
        }

        override fun onBindViewHolder(holder: RecyclerHolder, position: Int) {
            val star = CommentStar.values()[position]
            holder.itemView.findViewById<ImageView>(R.id.starImage)
                    .setImageResource(star.image)
            holder.itemView.findViewById<TextView>(R.id.starText)
                    .text = star.text

            holder.itemView.setOnClickListener {
                val view = it.findViewById<ImageView>(R.id.starImage)
                // A tap on a cell is ignored while that cell's own animation is still running.
                val tag = view.tag as Animator?
                if (tag != null && tag.isRunning) return@setOnClickListener
                // The adapter position equals the CommentStar ordinal, which is the score.
                onStarSelected(position, true)
            }
        }
    }
}

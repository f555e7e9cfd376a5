package com.renvazo.comment.post.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.renvazo.comment.R
import com.renvazo.commons.core.utils.UIUtils

/**
 * The five-step rating bar of a service rating row: a tap on a step sets the rating to that step
 * (1..5) and reports it as a user change; setRating reports it as a change made by the code.
 */
class CommentRatingBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var mRating = 0
    private var mRatingChangeAction: ((Int, Boolean) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        val size = UIUtils.dp2px(24f)
        for (i in 1..MAX) {
            val star = ImageView(context)
            star.layoutParams = LayoutParams(size, size)
            star.setImageResource(R.drawable.comment_post_star_2)
            star.setOnClickListener { updateRating(i, true) }
            addView(star)
        }
        updateStars()
    }

    fun setRatingChangeAction(action: (rating: Int, userTouch: Boolean) -> Unit) {
        mRatingChangeAction = action
    }

    fun setRating(rating: Int) {
        updateRating(rating, false)
    }

    fun getRating(): Int = mRating

    private fun updateRating(rating: Int, userTouch: Boolean) {
        mRating = Math.max(0, Math.min(MAX, rating))
        updateStars()
        mRatingChangeAction?.invoke(mRating, userTouch)
    }

    private fun updateStars() {
        for (i in 0 until childCount) {
            getChildAt(i).alpha = if (i < mRating) 1f else 0.3f
            getChildAt(i).visibility = View.VISIBLE
        }
    }

    companion object {
        const val MAX = 5
    }
}

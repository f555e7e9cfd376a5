/*
 * A rating row that pairs a star bar with a group of selectable tag chips. fillData must run
 * first: it stores the item info and the title, and hides the chips. fillContent then restores a
 * saved rating and saved tags. A rating change by touch rebuilds the chip group for the new
 * rating. Each rebuild adds the fixed tags for the bar's current rating and then one custom chip
 * last. getKeyAndRating and getSelectedTags read the current state back, and user edits are
 * announced through CommentContentReceiver.postChange.
 */
package com.renvazo.comment.post.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.google.android.material.chip.ChipGroup
import com.renvazo.comment.R
import com.renvazo.comment.domain.CommentProInfo.CommentProInfoData
import com.renvazo.comment.domain.CommentTag
import com.renvazo.comment.post.common.CommentContentReceiver
import com.renvazo.commons.core.utils.SpanUtils

class CommentPostServiceRatingItemView(context: Context) : FrameLayout(context) {
    private var mInfo: CommentProInfoData.DsrTagsItem? = null

    init {
        inflate(context, R.layout.comment_post_service_rating_item, this)

        // The score text is refreshed on every change. Only changes flagged as user touch rebuild
        // the tags and notify, so a change with userTouch false just updates the text.
        findViewById<CommentRatingBar>(R.id.ratingBar).setRatingChangeAction { rating, userTouch ->
            fillRatingText(rating)

            if (userTouch) {
                onRatingChange(rating)
                CommentContentReceiver.postChange()
            }
        }

    }

    fun fillContent(rating: Int, tags: List<CommentTag>?) {
        // A rating of 0 is treated as nothing saved, and the bar and chips are left as they are.
        if (rating == 0)
            return

        findViewById<CommentRatingBar>(R.id.ratingBar).setRating(rating)

        // Without info from fillData there are no tags to look up, so only the bar is set.
        mInfo ?: return

        findViewById<ChipGroup>(R.id.ratingTagGroup).removeAllViews()
        findViewById<ChipGroup>(R.id.ratingTagGroup).visibility = View.VISIBLE

        addTags(tags)
        // Only the first tag whose sourceType is 2 is used to restore the custom chip's text and
        // selection. Fixed tags are matched separately by tagId in addTags.
        val customTag = tags?.find { it -> it.sourceType == 2 }
        addCustomTag(customTag)

    }

    fun fillData(info: CommentProInfoData.DsrTagsItem) {
        mInfo = info

        val highLight = info.descHighLight ?: ""
        val title =
            SpanUtils.Builder(info.desc, highLight)
                .setColor(0xFFF1A162.toInt())
                .build()

        findViewById<TextView>(R.id.ratingTitle).text = title

        // The chips stay hidden until a rating exists, and are shown by fillContent or by a touch
        // change.
        findViewById<ChipGroup>(R.id.ratingTagGroup).visibility = View.GONE
    }

    /**
     * Throws if fillData was never called. The rating is returned as text, so 4 becomes "4".
     */
    fun getKeyAndRating(): Pair<String, String> {
        return mInfo!!.localKey to findViewById<CommentRatingBar>(R.id.ratingBar).getRating()
            .toString()
    }

    fun getSelectedTags(): MutableList<CommentProInfoData.DsrTagsStarTag> {
        val list = mutableListOf<CommentProInfoData.DsrTagsStarTag>()

        val chipGroup = findViewById<ChipGroup>(R.id.ratingTagGroup)

        for (i in 0 until chipGroup.childCount) {
            // The cast assumes every child was added through addTagView. A selected custom chip is
            // returned too, with isCustom true.
            val view = chipGroup.getChildAt(i) as CommentPostServiceRatingTagView
            if (view.isSelected) {
                list.add(view.getTagData())
            }
        }

        return list
    }

    private fun fillRatingText(rating: Int) {
        // For example, a rating of 4 shows "4.0分".
        findViewById<TextView>(R.id.ratingText).text = "$rating.0分"
    }

    // 评分发生变化
    private fun onRatingChange(rating: Int) {
        // Selections are dropped because the tag set depends on the rating. Passing null rebuilds
        // the chips with nothing selected and an empty custom chip.
        findViewById<ChipGroup>(R.id.ratingTagGroup).removeAllViews()
        findViewById<ChipGroup>(R.id.ratingTagGroup).visibility = View.VISIBLE

        addTags(null)
        addCustomTag(null)
    }

    private fun addTags(selectedTags: List<CommentTag>?) {
        // Tags are picked for the bar's current rating, so the bar must already hold the new
        // value. Throws if mInfo is null.
        val tagsItem = mInfo!!.getTagForRating(
            findViewById<CommentRatingBar>(R.id.ratingBar).getRating()
        )

        if (tagsItem.tags.isNullOrEmpty()) {
            return
        }

        for (tag in tagsItem.tags!!) {
            // A fixed tag starts selected when any saved tag has the same tagId.
            val selected = selectedTags?.find { it.tagId == tag.tagId } != null
            addTagView(tag, selected)
        }
    }

    private fun addCustomTag(selectedTag: CommentTag?) {
        // A fresh custom tag is built on each rebuild. It starts selected only when a saved custom
        // tag supplies its name.
        val customTag = CommentProInfoData.DsrTagsStarTag()
        customTag.isCustom = true
        customTag.name = selectedTag?.name

        addTagView(customTag, selectedTag != null)
    }

    private fun addTagView(tag: CommentProInfoData.DsrTagsStarTag, selected: Boolean) {
        val tagView = CommentPostServiceRatingTagView(context)
        tagView.fillData(tag)
        tagView.setSelected(selected)
        // A chip's selection or text change notifies the same receiver as a touch rating change.
        tagView.setSelectChangedAction {
            CommentContentReceiver.postChange()
        }

        findViewById<ChipGroup>(R.id.ratingTagGroup).addView(tagView)
    }
}

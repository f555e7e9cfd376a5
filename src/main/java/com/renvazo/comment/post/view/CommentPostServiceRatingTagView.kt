/*
 * One tag chip in the rating row: either a fixed tag that toggles on click, or a custom tag the
 * user types in place. fillData must run before clicks do anything. updateView then derives the
 * text, the icons and, for custom tags, the selected state from the tag's name. Editing a custom
 * tag swaps the label for an EditText, opens the keyboard and lays a full-screen touch mask over
 * the activity content. The next touch on the mask ends editing and writes the trimmed text back
 * into the tag. Each change in selection or text calls the action set through
 * setSelectChangedAction.
 */
package com.renvazo.comment.post.view

import android.content.Context
import android.text.style.ImageSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.cyrilin.base.utils.InputTools
import cn.cyrilin.base.utils.Utils

import com.renvazo.comment.R
import com.renvazo.comment.domain.CommentProInfo.CommentProInfoData
import com.renvazo.commons.core.utils.SpanUtils

class CommentPostServiceRatingTagView(context: Context) : FrameLayout(context) {
    private var mTagInfo: CommentProInfoData.DsrTagsStarTag? = null
    private var mTagSelectChangedAction : (()->Unit)? = null

    init {
        inflate(context, R.layout.comment_post_service_rating_tag_item, this)

        // An ImageSpan is applied to characters 0 to 1 of the hint, so an icon is drawn at its
        // start.
        val span = ImageSpan(context, R.drawable.comment_post_rating_tag_write)
        findViewById<EditText>(R.id.editText).hint =
            SpanUtils.Builder(
                "- 请填写评价(8个字)", 0, 1
            )
                .setSpan(span)
                .build()

        setOnClickListener {
            tagClick()
        }

        findViewById<ImageView>(R.id.delete).setOnClickListener {
            // Clearing the name turns the chip back into the empty "其他" placeholder and unselects
            // it; then the listener is told.
            mTagInfo?.name = null

            updateView()

            mTagSelectChangedAction?.invoke()
        }
    }

    fun setSelectChangedAction(action : (()->Unit)){
        mTagSelectChangedAction = action
    }

    /**
     * Throws if fillData has not run.
     */
    fun getTagData() = mTagInfo!!

    fun fillData(tag: CommentProInfoData.DsrTagsStarTag) {
        mTagInfo = tag

        updateView()
    }

    private fun tagClick() {
        val tag = mTagInfo ?: return

        if (tag.isCustom) {
            // Clicks while the field is already shown do nothing, so text being typed is not
            // reset.
            if (findViewById<EditText>(R.id.editText).visibility != View.VISIBLE) {
                findViewById<EditText>(R.id.editText).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.textLayout).visibility = View.GONE

                // The field is cleared and refilled from the stored name, so text from an edit
                // that was never saved does not carry over.
                findViewById<EditText>(R.id.editText).text.clear()

                val text = tag.name
                if (!text.isNullOrEmpty()) {
                    findViewById<EditText>(R.id.editText).text.append(text)
                }
                findViewById<EditText>(R.id.editText).requestFocus()
                InputTools.ShowKeyboard(findViewById<EditText>(R.id.editText))

                // The mask catches the next tap anywhere on screen so that editing can end.
                addInputMask()
            }
        } else {
            // Only fixed tags toggle on click. A custom tag's selection follows its name in
            // updateView.
            isSelected = !isSelected
            mTagSelectChangedAction?.invoke()
        }
    }

    private fun updateView() {
        // Throws if no tag has been set.
        val tag = mTagInfo!!

        if (tag.isCustom) {
            val text = tag.name
            if (text.isNullOrEmpty()) {
                // 空自定义
                findViewById<ImageView>(R.id.customIcon).visibility = View.VISIBLE
                findViewById<TextView>(R.id.text).text = "其他"
                findViewById<ImageView>(R.id.delete).visibility = View.GONE
                // An empty custom tag is never selected, so getSelectedTags returns custom tags
                // only when they have text.
                isSelected = false
            } else {
                // 有内容自定义
                findViewById<ImageView>(R.id.customIcon).visibility = View.GONE
                findViewById<TextView>(R.id.text).text = text
                findViewById<ImageView>(R.id.delete).visibility = View.VISIBLE
                isSelected = true
            }
        } else {
            // 固定标签
            findViewById<TextView>(R.id.text).text = tag.name
        }
    }

    private fun finishEditing() {
        if (findViewById<EditText>(R.id.editText).visibility != View.VISIBLE)
            return

        InputTools.HideKeyboard(findViewById<EditText>(R.id.editText))

        val text = findViewById<EditText>(R.id.editText).text.toString().trim()

        // Input of only spaces trims to an empty name, which updateView shows as the unselected
        // placeholder.
        mTagInfo?.name = text

        findViewById<EditText>(R.id.editText).visibility = View.GONE
        findViewById<LinearLayout>(R.id.textLayout).visibility = View.VISIBLE

        updateView()

        mTagSelectChangedAction?.invoke()
    }

    private fun addInputMask(){
        // Without an activity from the context, editing starts with no mask.
        val activity = Utils.obtainActivity(context) ?: return
        val layout : FrameLayout = activity.findViewById(android.R.id.content)
        val masking = View(context)
        masking.isClickable = true
        // The mask consumes every touch. On the first ACTION_DOWN it removes itself and finishes
        // editing, so that tap does not reach the views beneath.
        masking.setOnTouchListener { v, event ->
            if(event != null && event.action == MotionEvent.ACTION_DOWN){
                val parent = v.parent as ViewGroup
                parent.removeView(v)

                finishEditing()
            }

            true
        }


        // -1 is MATCH_PARENT for both width and height, so the mask covers the whole content area.
        layout.addView(masking, -1, -1)
    }
}

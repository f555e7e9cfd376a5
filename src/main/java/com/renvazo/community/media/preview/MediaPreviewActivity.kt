/*
 * Shows a list of album media as swipeable full-screen pages, with a "current/total" title,
 * optional per-page captions and video playback. The intent's "mode" extra picks one of three
 * behaviours: plain preview with captions, pick mode where the header button selects or unselects
 * the shown item against a MediaPickCount, or pick-preview where that button deletes the shown
 * item. In both pick modes, finish() returns the updated selection and count to the caller as an
 * activity result. The pager adapter builds every page, and through setPrimaryItem it stops the
 * previous video, autoplays the first page once and syncs the header button's selected state.
 */
package com.renvazo.community.media.preview

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.cyrilin.base.utils.Utils

import com.renvazo.base.media.AlbumMedia
import com.renvazo.commons.core.component.BaseActivity
import com.renvazo.commons.core.utils.UIUtils
import com.renvazo.community.R
import com.renvazo.community.media.pick.MediaPickCount
import com.renvazo.community.media.pick.view.MediaPickActionView
import com.renvazo.community.media.preview.view.PreviewItemView
import com.renvazo.util.show2
import com.renvazo.util.visibleOrGone
import com.renvazo.widget.AppHeaderView

import kotlinx.android.synthetic.main.media_preview_main.*

import java.io.Serializable

class MediaPreviewActivity : BaseActivity() {
    private val mAdapter = Adapter()
    /**
     * Items backing the pages. Deleting in pick-preview mode changes this list, and that same list
     * is what the caller gets back.
     */
    private var mLocalList: ArrayList<AlbumMedia>? = null
    /**
     * Optional captions matched to pages by index; pages past its end show no caption.
     */
    private var mTextList: ArrayList<String>? = null
    private var mSelectedList: ArrayList<AlbumMedia> = ArrayList()
    private var mPickCount: MediaPickCount? = null
    /**
     * Page opened first, and also the marker for the one-time autoplay; set to -1 once used.
     */
    private var mSelectPosition = 0
    /**
     * Set in initBundleData, so that must run before anything reads the mode.
     */
    internal lateinit var mMode: PreviewMode

    /**
     * True only when the bottom pick action closed the screen. It is sent back as "pickFinish" so
     * the caller can tell that from a back or tap close.
     */
    private var mPickFinish = false

    /**
     * Cleared by drag-to-close so finish() skips the exit animation.
     */
    internal var mFinishWithAnimation = true

    override fun setViewListener() {
        findViewById<MediaPickActionView>(R.id.pickActionView).setPickAction(null) {
            mPickFinish = true
            finish()
        }

        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updateIndicator()
                updateCurrentText()
            }
        })
    }

    override fun initBundleData(savedInstanceState: Bundle?) {
        // A missing "mode" extra falls back to pick mode.
        mMode = PreviewMode(intent.getStringExtra("mode") ?: "pick")
        mLocalList = intent.getSerializableExtra("list") as ArrayList<AlbumMedia>?
        if (mMode.pickMode()) {
            // In pick mode the media list comes from PreviewDataList rather than the intent, so
            // any "list" extra is overridden. PreviewDataList hands the list out only once, so a
            // screen recreated after a configuration change (e.g. rotation) takes the list it kept.
            mLocalList = (lastCustomNonConfigurationInstance as ArrayList<AlbumMedia>?)
                    ?: PreviewDataList.getList()
        }
        mTextList = intent.getStringArrayListExtra("textList")
        // Copied into the activity's own list, so adding and removing entries here does not touch
        // the list object the intent held.
        val list = intent.getSerializableExtra("selectedList") as ArrayList<AlbumMedia>?
        if (list != null) mSelectedList.addAll(list)
        mPickCount = (intent.getSerializableExtra("pickCount") as MediaPickCount?)
        mSelectPosition = intent.getIntExtra("selectPosition", 0)
    }

    // Kept in memory, not in the saved state: in pick mode the list may be the whole album, too
    // large for a Bundle.
    override fun onRetainCustomNonConfigurationInstance(): Any? = if (mMode.pickMode()) mLocalList else null

    override fun loadData() {
        viewPager.adapter = mAdapter
        // Jumps without a scroll animation; the adapter must already be set so the position can be
        // applied.
        viewPager.setCurrentItem(mSelectPosition, false)
        updateIndicator()
        updateCurrentText()
    }

    override fun getLayoutId() = R.layout.media_preview_main

    override fun initViewData() {
        findViewById<AppHeaderView>(R.id.appHeaderView).switchToWhiteMode()
        findViewById<AppHeaderView>(R.id.appHeaderView).setBackgroundResource(R.drawable.media_preview_mask_action_bar)

        if (mMode.pickMode() || mMode.pickPreview()) {
            findViewById<AppHeaderView>(R.id.appHeaderView).rightTextButton().visibility = View.GONE
            findViewById<AppHeaderView>(R.id.appHeaderView).rightButton().visibility = View.VISIBLE
            // The same header button is a select toggle in pick mode and a delete button in
            // pick-preview mode.
            val imageId = if (mMode.pickMode()) R.drawable.media_preview_pick else R.drawable.media_preview_action_delete
            findViewById<AppHeaderView>(R.id.appHeaderView).rightButton().setImageResource(imageId)

            findViewById<AppHeaderView>(R.id.appHeaderView).rightButton().setPadding(UIUtils.dp2px(16f),
                    0,
                    UIUtils.dp2px(16f), 0)

            // The toggle passes the opposite of the button's current state, which onSelectChange
            // only applies if the selection is accepted.
            findViewById<AppHeaderView>(R.id.appHeaderView).rightButton().setOnClickListener { v ->
                if (mMode.pickMode()) {
                    onSelectChange(!v.isSelected)
                } else {
                    onDelete()
                }
            }
        }

        // Pick mode hides the index title and shows the bottom bar with the running pick count.
        if (mMode.pickMode()) {
            findViewById<AppHeaderView>(R.id.appHeaderView).titleView().visibility = View.GONE
            pickActionView.setBackgroundColor(Color.TRANSPARENT)
            pickActionView.hidePreview()
            updateBottomActionUI()
            pickActionLayout.visibility = View.VISIBLE
        }
    }

    private fun updateIndicator() {
        // For example, the third page of ten shows "3/10".
        findViewById<AppHeaderView>(R.id.appHeaderView).titleView().text = "${viewPager.currentItem + 1}/${mLocalList?.size}"
    }

    private fun updateBottomActionUI() {
        pickActionView.setPickCount(mPickCount?.getSelectTotalCount() ?: 0, mPickCount?.getTotalMax() ?: 0)
    }

    private fun updateCurrentText() {
        if (!mMode.preview()) return
        val position = viewPager.currentItem
        // Example: with 3 captions, position 4 gives null, and the caption view is hidden.
        val text = if (position < (mTextList?.size ?: 0)) mTextList!![position] else null
        previewText.setText(text)
        previewText.visibility = visibleOrGone(!TextUtils.isEmpty(text))
    }

    private fun onSelectChange(selected: Boolean) {
        // Only reached in pick mode, which expects a pick count and a list to be present.
        val pickCount = mPickCount!!
        val media = mLocalList!![viewPager.currentItem]
        if (selected) {
            // When the count rejects the item, nothing changes and the button stays unselected.
            if (!pickCount.canSelected(media, true)) return
            pickCount.changeCount(media, 1)
            mSelectedList.add(media)
        } else {
            pickCount.changeCount(media, -1)
            mSelectedList.remove(media)
        }
        findViewById<AppHeaderView>(R.id.appHeaderView).rightButton().isSelected = selected

        updateBottomActionUI()
    }

    private fun onDelete() {
        showDeleteAlert {
            // Removing the last remaining item leaves an empty list and closes the screen instead
            // of showing an empty pager.
            if (mLocalList != null && mLocalList!!.size == 1) {
                mLocalList?.clear()
                finish()
            } else {
                // The deletion happens only after the dialog's positive button is pressed.
                mLocalList?.removeAt(viewPager.currentItem)
                // Works because getItemPosition returns POSITION_NONE, so every page is rebuilt
                // and the remaining items shift into place.
                mAdapter.notifyDataSetChanged()
                updateIndicator()
            }
        }
    }

    private fun showDeleteAlert(deleteAction: () -> Unit) {
        val builder = AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确认删除吗？")
                .setPositiveButton("确定") { _, _ ->
                    deleteAction.invoke()
                }
                .setNegativeButton("取消", null)
        builder.show2()
    }

    override fun finish() {
        // Plain preview returns no result; both pick modes always answer with RESULT_OK.
        if (!mMode.pickMode() && !mMode.pickPreview()) {
            super.finish()
            overridePendingTransition(0, if (mFinishWithAnimation) R.anim.media_preview_out else 0)
            return
        }
        val intent = Intent()
        intent.putExtra("pickFinish", mPickFinish)
        intent.putExtra("pickCount", mPickCount as Serializable?)
        // Pick-preview returns the list after deletions; pick mode returns the selected items.
        val list = if (mMode.pickPreview()) mLocalList else mSelectedList
        intent.putExtra("selectedList", list as Serializable?)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
        overridePendingTransition(0, if (mFinishWithAnimation) R.anim.media_preview_out else 0)
    }

    override fun onPause() {
        super.onPause()
        // Only the primary page can be playing, so only its video needs pausing.
        mAdapter.current?.pauseVideo()
    }

    override fun preferredStatusBarStyle(): Int {
        return 3
    }

    inner class Adapter : PagerAdapter() {
        /**
         * Page the pager last reported as primary. Used to stop its video when another page takes
         * over and to pause it in onPause.
         */
        var current: PreviewItemView? = null

        override fun getCount(): Int {
            return mLocalList?.size ?: 0
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        /**
         * A new view is built for each request and never reused, with its behaviour set by the
         * mode.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val itemView = PreviewItemView(container.context)
            container.addView(itemView)

            itemView.setVerticalPadding(mMode.pickMode())
            itemView.showMaskView(mMode.preview())
            itemView.setShowVideoProgress(mMode.pickPreview() || mMode.preview())
            itemView.fillData(mLocalList!![position])

            // A tap action on a page closes the screen and runs the normal result path.
            itemView.setAction {
                finish()
            }

            // As the drag progresses, the background fades with alpha 1 - progress, for example
            // 0.75 a quarter of the way through. Any non-zero progress hides the header, bottom
            // bar and caption, and they come back only at 0.
            itemView.setDragCloseAction({ progress ->
                val colorWithAlpha = Utils.getColorWithAlpha(1 - progress, Color.BLACK)
                mediaRoot.setBackgroundColor(colorWithAlpha)
                val visibility = visibleOrGone(progress == 0f)
                appHeaderView.visibility = visibility
                if (mMode.pickMode()) pickActionLayout.visibility = visibility
                if (mMode.preview() && !previewText.emptyContent()) previewText.visibility = visibility
            }) {
                // The page is already dragged away, so the exit animation is skipped.
                mFinishWithAnimation = false
                finish()
            }
            return itemView
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
            // The pager calls this repeatedly for the same page; the early return keeps a playing
            // video from being restarted.
            if (current == item) return
            current?.stopVideo()
            item as PreviewItemView
            // Only the initially selected item starts playing automatically, and only once
            if (position == mSelectPosition) {
                item.playVideo()
                mSelectPosition = -1
            }
            current = item

            // Brings the toggle in line with whether the newly shown item is already selected.
            if (mMode.pickMode()) {
                findViewById<AppHeaderView>(R.id.appHeaderView).rightButton().isSelected = mSelectedList.contains(mLocalList!![position])
            }
        }

        /**
         * Forces a rebuild of all pages on every data change instead of tracking moved items.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

        override fun isViewFromObject(view: View, o: Any): Boolean {
            return o === view
        }
    }
}

/*
 * A comment-posting form view: a text field with a live length tip, and a four-column grid of
 * media thumbnails followed by "add" cells. Local album picks, server entries and prefilled
 * content all end up in the one list mMedia, which the inner MediaAdapter reads directly. The
 * add-cell types sit in mAddBtn and are placed after the media cells. Taps on add cells and
 * thumbnails go to callbacks the host sets through setChooseMediaAction and setMediaPreviewAction.
 * Deleting goes through a confirm dialog, and each text edit is reported to
 * CommentContentReceiver.
 */
package com.renvazo.comment.post.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.cyrilin.base.utils.NetUtils

import com.renvazo.base.media.AlbumImageEntity
import com.renvazo.base.media.AlbumMedia
import com.renvazo.base.media.AlbumVideoEntity
import com.renvazo.base.toast.ToastUtil
import com.renvazo.comment.R
import com.renvazo.comment.domain.CommentVideoInfo
import com.renvazo.comment.post.common.CommentContentReceiver
import com.renvazo.comment.post.media.MediaItem
import com.renvazo.common.image.HImageLoader
import com.renvazo.commons.core.utils.SpanUtils
import com.renvazo.util.show2
import com.renvazo.util.visibleOrGone
import com.renvazo.widget.adapter.RecyclerAdapter
import com.renvazo.widget.adapter.RecyclerHolder

import kotlinx.android.synthetic.main.comment_post_content.view.*
import kotlinx.android.synthetic.main.comment_post_content_item_add.view.*
import kotlinx.android.synthetic.main.comment_post_content_item_media.view.*

class CommentPostContentView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    // Gets 0 when the choose-media cell is tapped and 1 when the service-report cell is tapped;
    // while it is null, those taps do nothing.
    private var mMediaChooseAction: ((Int) -> Unit)? = null
    // Gets the adapter position of the tapped thumbnail; media cells fill positions 0 to
    // mMedia.size - 1, so that position is also the index into mediaList.
    private var mMediaPreviewAction: ((Int) -> Unit)? = null

    // getItemCount drops the add cells only when mMedia.size equals this count exactly.
    private val mMediaMaxCount = 9
    private val mMedia = mutableListOf<MediaItem>()
    // Add-button types after the media items: 0 = choose media, 1 = choose service report
    private val mAddBtn = mutableListOf<Int>()

    // Every change to mMedia or mAddBtn is followed by notifyDataSetChanged on this adapter, since
    // it has no separate copy of the data.
    private val mAdapter = MediaAdapter()

    init {
        inflate(context, R.layout.comment_post_content, this)
        // On each edit the length tip is refreshed and CommentContentReceiver is told the content
        // changed.
        commentInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateInputCount()
                CommentContentReceiver.postChange()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Runs once so the minimum-length tip shows before anything is typed.
        updateInputCount()

        setInputHintText("请输入评价内容~")

        // Starts with only the choose-media cell; fillData may add the report cell later.
        mAddBtn.add(0)
        commentMedia.layoutManager = GridLayoutManager(context, 4)
        commentMedia.adapter = mAdapter
    }

    // Counts the trimmed length, so "  abc  " counts as 3 and shows the minimum tip, while 12
    // characters show "12 /500"; the 500 is only displayed here, not enforced.
    private fun updateInputCount() {
        val input = commentInput.text.toString().trim().length

        if (input < 6) {
            inputCountTip.text = "至少输入6个字"
        } else {
            inputCountTip.text = "$input /500"
        }
    }

    fun showTipLayout(show: Boolean) {
        commentTipLayout.visibility = show.visibleOrGone()
    }

    fun fillData(verified: Boolean, tipText: String, haveServiceReport: Boolean) {
        commentVerified.visibility = verified.visibleOrGone()
        commentTipView.text = tipText
        showServiceReport(haveServiceReport)
    }

    // Clears the list first so repeated calls never stack duplicate buttons; the choose-media type
    // always comes first.
    private fun showServiceReport(haveServiceReport: Boolean) {
        mAddBtn.clear()
        mAddBtn.add(0)
        if (haveServiceReport) {
            mAddBtn.add(1)
        }
        mAdapter.notifyDataSetChanged()
    }

    fun showChooseMediaTip(show: Boolean) {
        commentMediaTip.visibility = show.visibleOrGone()
    }

    fun inputHasFocus(): Boolean {
        return commentInput.hasFocus()
    }

    fun setInputHintText(text: CharSequence) {
        // The leading "_" is the placeholder at index 0 that the ImageSpan covers, so the icon
        // shows in front of the hint text.
        val s = "_ $text"
        val imgSpan = ImageSpan(context, R.drawable.comment_post_input_icon)
        val spannableString = SpanUtils.Builder(s, 0, 1)
            .setSpan(imgSpan)
            .build()
        commentInput.hint = spannableString
    }

    fun setChooseMediaAction(action: (Int) -> Unit) {
        mMediaChooseAction = action
    }

    fun setMediaPreviewAction(action: (Int) -> Unit) {
        mMediaPreviewAction = action
    }

    // Keeps items with no localMedia, throws away the earlier local picks and appends the new
    // ones; videos go to index 0, so server item S plus picks [image A, video V, image B] gives
    // [V, S, A, B].
    fun replaceLocalMedia(medias: List<AlbumMedia>) {
        //服务器图片
        val serverMedias = mMedia.filter { it.localMedia == null }
        mMedia.clear()
        mMedia.addAll(serverMedias)

        //本地的图片和视频
        for (media in medias) {
            val mediaItem = MediaItem()
            mediaItem.localMedia = media
            if (media is AlbumVideoEntity) {
                mMedia.add(0, mediaItem)
            } else {
                mMedia.add(mediaItem)
            }
        }

        mAdapter.notifyDataSetChanged()
    }

    // Entries flagged as server media become video or path items; all other entries are kept whole
    // as localMedia, in the given order.
    fun replaceMixMedia(medias: List<AlbumMedia>) {
        mMedia.clear()
        for (media in medias) {
            val mediaItem = MediaItem()
            if (media.serverMedia) {
                if (media is AlbumVideoEntity) {
                    mediaItem.video = CommentVideoInfo(media.path, media.thumbPath, media.duration)

                } else if (media is AlbumImageEntity) {
                    mediaItem.path = media.path
                }
            } else {
                mediaItem.localMedia = media
            }
            mMedia.add(mediaItem)
        }
        mAdapter.notifyDataSetChanged()
    }

    fun replaceAllMedia(medias: List<MediaItem>) {
        mMedia.clear()
        mMedia.addAll(medias)
        mAdapter.notifyDataSetChanged()
    }

    private var mContentEmptyAlert = "请输入评价内容"

    fun setContentEmptyAlert(alert: String) {
        mContentEmptyAlert = alert
    }

    // Uses the same trimmed six-character rule as the tip: empty text gives the configurable
    // alert, one to five characters give a fixed message, and the toast appears only when showTip
    // is true.
    fun checkRequireContent(showTip: Boolean): Boolean {
        val inputText = commentInput.text.toString().trim()
        if (inputText.length < 6) {
            val tip = if (inputText.isEmpty()) {
                mContentEmptyAlert
            } else {
                "评价内容至少需要6个字"
            }
            if (showTip) ToastUtil.show(tip)
            return false
        }
        return true
    }

    val commentText: String get() {
        return commentInput.text.toString().trim()
    }

    // Returns the live backing list, so later adds and deletes show through to the caller.
    val mediaList: List<MediaItem> get() {
        return mMedia
    }

    val mediaMax: Int get() {
        return mMediaMaxCount
    }

    // Does not clear mMedia; videos are appended first, then image paths.
    fun fillContent(text: String, medias: List<String>?, videos: List<CommentVideoInfo>?) {

        commentInput.text.clear()
        commentInput.text.append(text)

        if (videos != null) {
            for (video in videos) {
                val mediaItem = MediaItem()
                mediaItem.video = video
                mMedia.add(mediaItem)
            }
        }

        if (medias != null) {
            for (media in medias) {
                val mediaItem = MediaItem()
                mediaItem.path = media
                mMedia.add(mediaItem)
            }
        }

        mAdapter.notifyDataSetChanged()
    }

    inner class MediaAdapter : RecyclerAdapter() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
            return if (viewType == 0) {
                MediaHolder(parent)
            } else {
                AddHolder(parent)
            }
        }

        /**
         * For example, 3 media and 2 buttons give 5 cells, while 9 media give 9 cells and no add
         * cells.
         */
        override fun getItemCount(): Int {
            val mediaSize = mMedia.size
            return if (mediaSize == mMediaMaxCount) {
                mediaSize
            } else {
                mediaSize + mAddBtn.size
            }
        }

        override fun onBindViewHolder(holder: RecyclerHolder, position: Int) {
            if (holder.itemViewType == 0) {
                (holder as MediaHolder).fill(mMedia[position])
            } else {
                holder as AddHolder
                // Add cells come after the media, so with 3 media, position 4 maps to mAddBtn[1],
                // which is the report type.
                val addPos = position - mMedia.size
                val type = mAddBtn[addPos]
                holder.fill(type == 0)
            }
        }

        /**
         * Type 0 is a media cell and type 1 is an add cell, matching onCreateViewHolder and
         * onBindViewHolder.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position < mMedia.size) {
                0
            } else {
                1
            }
        }
    }

    // The holder's item view is an inflated add cell whose click reports the add type it was last
    // bound with.
    inner class AddHolder(parent: View) : RecyclerHolder(inflate(parent.context, R.layout.comment_post_content_item_add, null)) {

        var chooseMedia: Boolean = true

        init {
            itemView.setOnClickListener {
                // chooseMedia holds the most recent bind, so a recycled holder reports its current
                // type.
                mMediaChooseAction?.invoke(if (chooseMedia) 0 else 1)
            }
        }

        fun fill(chooseMedia: Boolean) {
            this.chooseMedia = chooseMedia
            itemView.text.text = if (chooseMedia) "添加图片/视频" else "选择服务报告"

            val res = if (chooseMedia) R.drawable.comment_post_add_media_local else R.drawable.comment_post_add_media_report
            itemView.text.setCompoundDrawablesWithIntrinsicBounds(0, res, 0, 0)
        }
    }

    inner class MediaHolder(parent: View) : RecyclerHolder(inflate(parent.context, R.layout.comment_post_content_item_media, null)) {

        var media: MediaItem? = null

        init {
            itemView.setOnClickListener {
                // Reads the position at click time, not at bind time, so it stays right after
                // deletions shift items.
                val lp = it.layoutParams as RecyclerView.LayoutParams
                mMediaPreviewAction?.invoke(lp.viewLayoutPosition)
            }
            itemView.delete.setOnClickListener {
                showDeleteAlert {
                    // Removes the item this holder was last bound to, then rebinds everything.
                    mMedia.remove(media)
                    mAdapter.notifyDataSetChanged()
                }
            }
        }

        fun fill(media: MediaItem) {
            this.media = media
            // Hidden first because holders are recycled; only the two video branches show it
            // again.
            itemView.video.visibility = View.GONE

            // Checks in order: a local entity first, then a server image path, then a server video
            // thumbnail.
            if (media.localMedia != null) {
                val mediaEntity = media.localMedia!!
                if (mediaEntity is AlbumVideoEntity) {
                    itemView.video.visibility = View.VISIBLE
                    HImageLoader.load(itemView.context, mediaEntity.thumbPath, R.drawable.base_placeholder_empty, itemView.image)

                } else {
                    val path = mediaEntity.getPath()
                    HImageLoader.load(itemView.context, path, R.drawable.base_placeholder_empty, itemView.image)
                }

            } else if (media.path != null) {
                // Server paths pass through NetUtils.url before loading; local paths are loaded as
                // they are.
                val url = NetUtils.url(media.path)
                HImageLoader.load(itemView.context, url, R.drawable.base_placeholder_empty, itemView.image)

            } else if (media.video != null) {
                itemView.video.visibility = View.VISIBLE

                val url = NetUtils.url(media.video?.firstImageUrl)
                HImageLoader.load(itemView.context, url, R.drawable.base_placeholder_empty, itemView.image)
            }
        }
    }

    // The confirm button runs deleteAction, and the cancel button only closes the dialog.
    private fun showDeleteAlert(deleteAction: () -> Unit) {
        val dialog = AlertDialog.Builder(context)
            .setTitle("提示")
            .setMessage("确认删除吗？")
            .setPositiveButton("确定") { _, _ ->
                deleteAction()
            }
            .setNegativeButton("取消", null)
        dialog.show2()
    }
}

/*
 * Renders one product review row: avatar, nickname, level icon, verified badge, star text, product
 * attribute, review text and a horizontal strip of media thumbnails. fillData copies a CommentBody
 * into the inflated child views and rebuilds the media list, with videos placed ahead of photos.
 * The inner Adapter turns that list into MediaItemView cells. A single stored click action is
 * shared by the row and by every media cell, so a tap on either reaches the callback set through
 * setItemClickAction.
 */
package com.renvazo.product.widget.nirvana

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Utils

import com.renvazo.base.exts.shapes
import com.renvazo.base.product.model.CommentBody
import com.renvazo.common.image.HImageLoader
import com.renvazo.commons.core.utils.UIUtils
import com.renvazo.product.R
import com.renvazo.util.visibleOrGone
import com.renvazo.widget.FullLinearLayoutManager
import com.renvazo.widget.adapter.RecyclerAdapter
import com.renvazo.widget.adapter.RecyclerHolder
import com.renvazo.widget.adapter.SimpleItemDecoration

import kotlinx.android.synthetic.main.product_nirvana_widget_comment_item.view.*
import kotlinx.android.synthetic.main.product_nirvana_widget_comment_item_media.view.*

class ProductNirvanaCommentItemView(context: Context) : FrameLayout(context) {

    // Null until setItemClickAction is called; taps before that do nothing because every caller
    // uses a safe call.
    private var mClickAction: (() -> Unit)? = null

    // Must be declared above the init block, because property initializers and init blocks run in
    // source order and init would otherwise see the adapter still unset.
    private val mAdapter = Adapter()

    init {
        View.inflate(context, R.layout.product_nirvana_widget_comment_item, this)
        commentMedia.layoutManager = FullLinearLayoutManager(context,
                RecyclerView.HORIZONTAL,
                false)
        // left spacing for every media item except the first
        commentMedia.addItemDecoration(SimpleItemDecoration.create()
                .left(UIUtils.dp2px(3f)) { it > 0 }
                .build())
        commentMedia.adapter = mAdapter

        // The colour is in #AARRGGBB form, so the tint behind the star label is partly
        // transparent, with corners rounded by shapes.
        commentStarDesc.background = GradientDrawable().apply {
            shapes(7.5)
            setColor(Color.parseColor("#33F7CE9D"))
        }

        setOnClickListener { mClickAction?.invoke() }
    }


    // A null comment returns without touching any view, so the row keeps whatever it showed
    // before.
    fun fillData(comment: CommentBody?, showBottomLine: Boolean) {
        if (comment != null) {
            bottomLine.visibility = (showBottomLine.visibleOrGone())
            HImageLoader.loadCircle(context, NetUtils.url(comment.avatar),
                    R.drawable.img_head_default, userAvatar)

            userNickView.text = comment.nick
            // A missing user or level falls back to level 0, and a returned icon id of 0 hides the
            // level view.
            val levelIcon = Utils.getUserLevelIcon(comment.user?.level ?: 0)

            userLevelView.setImageResource(levelIcon)
            userLevelView.visibility = (levelIcon != 0).visibleOrGone()


            userVerifiedComment.visibility = (comment.user?.isCommentVerified == true).visibleOrGone()

            commentStarDesc.text = comment.starDesc

            productAttrValue.text = comment.project?.name

            commentText.text = comment.contents

            // Videos are added before photos. With 2 videos and 3 photos, the strip shows the two
            // video covers at positions 0 and 1, then the photos at positions 2 to 4. A video
            // without a cover URL gets an empty path.
            val mediaData = ArrayList<MediaItem>()

            comment.media?.videos?.forEach {
                mediaData.add(MediaItem(it.coverUrl ?: "", true))
            }

            comment.photos?.forEach {
                mediaData.add(MediaItem(it, false))
            }

            // The whole media list is replaced on every bind, so a recycled row never keeps
            // another review's media; an empty list hides the strip on the next line.
            mAdapter.replace(mediaData)

            commentMedia.visibility = (mediaData.isNotEmpty().visibleOrGone())
        }
    }

    fun setItemClickAction(action: (() -> Unit)) {
        mClickAction = action
    }

    private data class MediaItem(
            val path: String,
            val video: Boolean
    )

    private inner class Adapter : RecyclerAdapter() {
        /**
         * Filled only by replace; onBindViewHolder reads it by position.
         */
        val mList = ArrayList<MediaItem>()
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
            return RecyclerHolder(MediaItemView(parent.context))
        }

        override fun getItemCount(): Int {
            return mList.size
        }

        /**
         * Each cell learns whether it is first or last, so it can round only the strip's outer
         * corners.
         */
        override fun onBindViewHolder(holder: RecyclerHolder, position: Int) {
            val mediaItemView = holder.itemView as MediaItemView
            mediaItemView.fillData(mList[position],
                    position == 0,
                    position == itemCount - 1)
            mediaItemView.setOnClickListener {
                mClickAction?.invoke()
            }
        }

        /**
         * A null list is treated like an empty one, and the full refresh redraws every cell.
         */
        fun replace(list: List<MediaItem>?) {
            mList.clear()
            if (list != null) {
                mList.addAll(list)
            }
            notifyDataSetChanged()
        }
    }

    private class MediaItemView(context: Context) : FrameLayout(context) {
        init {
            View.inflate(context, R.layout.product_nirvana_widget_comment_item_media, this)
        }

        /**
         * Computed once per cell from 4dp and reused for every rounded corner.
         */
        val radius = UIUtils.dp2px(4f).toFloat()

        fun fillData(
                item: MediaItem,
                first: Boolean, last: Boolean) {

            HImageLoader.load(context, NetUtils.url(item.path), R.drawable.base_placeholder_empty, imageView)

            video.visibility = (item.video).visibleOrGone()

            // Example with three items: position 0 is first and gets the radius in its first and
            // third arguments, position 1 gets none, and position 2 is last and gets it in its
            // second and fourth. A single item is both first and last, so all four arguments get
            // the radius.
            if (first && last) {
                cardView.setRadius(radius, radius, radius, radius)
            } else if (first) {
                cardView.setRadius(radius, 0f, radius, 0f)
            } else if (last) {
                cardView.setRadius(0f, radius, 0f, radius)
            } else {
                cardView.setRadius(0f, 0f, 0f, 0f)
            }
        }
    }
}

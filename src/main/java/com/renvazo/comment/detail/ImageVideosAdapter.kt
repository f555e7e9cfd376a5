/*
 * Shows a list of media as a four-column grid, with a play icon over video items. Creating the
 * adapter installs a GridLayoutManager on the given RecyclerView and attaches itself as its
 * adapter, so no further setup is needed. Each bind loads a picture address through NetUtils.url
 * and HImageLoader, and routes a tap to listener.
 */
package com.renvazo.comment.detail

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.cyrilin.base.utils.NetUtils

import com.renvazo.comment.R
import com.renvazo.comment.domain.CommentVideo
import com.renvazo.common.image.HImageLoader

/**
 * The media grid of a comment detail: the given list (CommentVideo items and photo addresses) in
 * a four-column grid on the given RecyclerView; a tap reports the item and its position.
 */
class ImageVideosAdapter(private val context: Context, private val data: List<Any>, recyclerView: RecyclerView) :
    RecyclerView.Adapter<ImageVideosAdapter.Holder>() {

    interface OnItemClickListener {
        fun onItemClick(bean: Any, pos: Int)
    }

    var listener: OnItemClickListener? = null

    init {
        // Constructing the adapter replaces any layout manager and adapter the RecyclerView had
        // before.
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        recyclerView.adapter = this
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(View.inflate(context, R.layout.comment_image_video_item, null))

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data[position]
        val image = holder.itemView.findViewById<ImageView>(R.id.mediaImage)
        val videoIcon = holder.itemView.findViewById<ImageView>(R.id.mediaVideoIcon)
        // A video item shows its first image as the thumbnail.
        if (item is CommentVideo) {
            videoIcon.visibility = View.VISIBLE
            HImageLoader.load(context, NetUtils.url(item.firstImageUrl), R.drawable.base_placeholder_empty, image)
        } else {
            videoIcon.visibility = View.GONE
            HImageLoader.load(context, NetUtils.url(item.toString()), R.drawable.base_placeholder_empty, image)
        }
        // Both listener and adapterPosition are read at tap time. A listener set after binding
        // still fires, and the reported index follows later moves; it is NO_POSITION (-1) while
        // the row is being removed.
        holder.itemView.setOnClickListener { listener?.onItemClick(item, holder.adapterPosition) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}

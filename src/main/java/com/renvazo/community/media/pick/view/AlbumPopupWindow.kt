/*
 * Shows album folders as a list in a popup that spans the screen width. Picking a folder passes
 * its position to the caller's callback and then closes the popup. setData must be called after
 * construction to install the adapter and size the list, and it reads the height given to the
 * constructor. Tapping the content background or anywhere outside the popup also dismisses it.
 */
package com.renvazo.community.media.pick.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvazo.common.image.HImageLoader
import com.renvazo.commons.core.utils.UIUtils
import com.renvazo.community.R
import com.renvazo.community.media.pick.AlbumFolder
import com.renvazo.widget.FullLinearLayoutManager

class AlbumPopupWindow(context: Context, height: Int) : PopupWindow(context) {
    init {
        isTouchable = true
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        contentView = View.inflate(context, R.layout.common_media_album_popup_window, null)
        contentView.setOnClickListener { dismiss() }
        contentView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            FullLinearLayoutManager(context)
        width = UIUtils.getScreenWidth()
        setHeight(height)
    }


    /**
     * Wraps the caller's callback so that every row click first reports the position and then
     * dismisses the popup.
     */
    fun setData(folders: List<AlbumFolder>, iItemCall: IItemCall) {
        contentView.findViewById<RecyclerView>(R.id.recyclerView).adapter =
            Adapter(folders, object : IItemCall{
                override fun onClick(position: Int) {
                    iItemCall.onClick(position)
                    dismiss()
                }
            })

        // Short folder lists wrap their content; longer ones are capped below the popup height
        var h = this@AlbumPopupWindow.height - UIUtils.dp2px(150f)
        // The boundary is inclusive: six folders still wrap their content, while seven get the
        // popup height minus 150 dp converted to pixels.
        if (folders.size <= 6) {
            h = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        contentView.findViewById<RecyclerView>(R.id.recyclerView).layoutParams.height = h
        contentView.findViewById<RecyclerView>(R.id.recyclerView).requestLayout()
    }


    /**
     * Binds each folder to a row: the preview image is loaded into imageView, and the label shows
     * the name, two spaces, then the count. Rows are inflated without a parent, so layout params
     * from the item layout's root are not applied.
     */
    class Adapter(
        private val folders: List<AlbumFolder>,
        private val iItemCall: IItemCall
    ) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(
            viewGroup: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.common_item_media_album_popup_window, null)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun getItemCount(): Int {
            return folders.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val folder = folders[position]
            HImageLoader.load(
                holder.itemView.context,
                folder.previewImage,
                holder.itemView.findViewById<ImageView>(R.id.imageView)
            )
            holder.itemView.findViewById<TextView>(R.id.albumNameView).text =
                "${folder.name}  ${folder.count}"

            holder.itemView.setOnClickListener {
                // Passes the position captured when the row was bound, which is an index into the
                // folders list given to setData.
                iItemCall.onClick(position)
            }
        }

    }

    /**
     * Position is the index of the tapped folder within the list passed to setData.
     */
    interface IItemCall{
        fun onClick(position: Int)
    }
}

/*
 * Renders DescEntity rows in a RecyclerView and picks each row's view from the entry's type. Type
 * 3 builds a padded text row, type 4 an image row, and any other type an empty View. The adapter
 * keeps the list it is given by reference, so its owner changes that list and then calls
 * notifyDataSetChanged. Text rows show value directly. Image rows are sized from the entry's width
 * and height and load a bitmap from a URL built from value.
 */
package com.renvazo.product.widget.nirvana

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Utils
import com.renvazo.base.product.model.DescEntity
import com.renvazo.common.image.HImageLoader
import com.renvazo.product.R

class ProductNirvanaDescAdapter constructor(val mDescList: List<DescEntity>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val itemView = when (viewType) {
            3 -> {
                val textView = TextView(context)
                val vPadding = Utils.dip2px(10F)
                val hPadding = Utils.dip2px(15F)
                textView.setPadding(hPadding, vPadding, hPadding, vPadding)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
                textView.setTextColor(ContextCompat.getColor(context, R.color.t1a))
                // Adds 10 px of extra spacing between lines, with a multiplier of 1.
                textView.setLineSpacing(10F, 1f)
                textView
            }
            4 -> {
                val imageView = ImageView(context)
                imageView
            }
            else -> View(context)
        }
        itemView.layoutParams = layoutParams
        // An anonymous ViewHolder is enough because binding only checks the class of itemView.
        return object : RecyclerView.ViewHolder(itemView) {}
    }

    override fun getItemViewType(position: Int): Int {
        return mDescList[position].type
    }

    override fun getItemCount(): Int {
        return mDescList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val layoutView = holder.itemView ?: return
        val item = mDescList[position]
        val context = layoutView.context
        if (layoutView is TextView) {
            layoutView.text = item.value
        }

        if (layoutView is ImageView) {
            val layoutParams = layoutView.layoutParams
            // Scales the image to the full screen width and keeps the entry's aspect ratio. For
            // example, 750x1000 on a 1080px screen gives 1080*1000/750 = 1440px of height. The
            // multiplication happens before the integer division, so little precision is lost.
            if (item.height > 0 && item.width > 0) {
                val screenWidth = DeviceUtil.getScreenWidth()
                layoutParams.width = screenWidth
                layoutParams.height = screenWidth * item.height / item.width
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            // Drops everything from the last ? onward, so a.jpg?v=1 becomes a.jpg before the
            // suffix is appended.
            val questionIndex = item.value?.lastIndexOf("?")
            val value = if (questionIndex == -1) item.value else item.value?.substring(0, questionIndex!!)
            val widthUrl = "$value!/0/w-800/format-webp"
            // Clearing the old image and tagging the view with its URL let the async callback
            // ignore a bitmap that arrives after the view has been rebound to another row.
            layoutView.setImageDrawable(null)
            layoutView.tag = widthUrl
            HImageLoader.loadBitmap(context, NetUtils.url(widthUrl)) {
                if (it != null && layoutView.tag == widthUrl) {
                    layoutView.setImageBitmap(it)
                }
            }
        }
    }


}

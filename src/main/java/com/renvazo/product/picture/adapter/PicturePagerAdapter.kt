/*
 * Pages through every picture of all groups in a flat list with no headers, repeated to appear
 * endless. updateData flattens the groups into mList. instantiateItem maps each pager position
 * back onto mList with a modulo and loads the image. The lookup methods return indices into mList,
 * not pager positions. Image taps go to the callback set with setImageClickCallback.
 */
package com.renvazo.product.picture.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import cn.cyrilin.base.utils.NetUtils
import com.renvazo.base.product.model.ProductPosterItem
import com.renvazo.common.image.HImageLoader
import com.renvazo.product.R
import com.renvazo.product.data.protocol.ProductPictureGroup

class PicturePagerAdapter : PagerAdapter() {

    private val mList = mutableListOf<ProductPosterItem>()
    private var mImageClickCallback: (() -> Unit)? = null

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }

    override fun getItemPosition(any: Any): Int {
        // Makes the pager drop and rebuild every page on notifyDataSetChanged, so new data is
        // shown.
        return PagerAdapter.POSITION_NONE
    }

    override fun getCount(): Int {
        // Repeats the data 100 times so the user can keep swiping. An empty list gives 0 pages.
        return getDataCount() * 100
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(container.context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            setOnClickListener { mImageClickCallback?.invoke() }
        }
        // Wraps the pager position back onto the data. For example, with 3 pictures, position 7
        // shows item 1.
        val item = mList[position % getDataCount()]
        HImageLoader.load(imageView.context, NetUtils.url(item.imgUrl), R.drawable.icon_empty_image, imageView)
        container.addView(imageView)
        return imageView
    }

    fun getDataCount(): Int {
        return mList.size
    }

    fun updateData(groups: List<ProductPictureGroup>?) {
        mList.clear()
        if (null != groups) for (group in groups) {
            if (null != group.pictures) {
                mList.addAll(group.pictures!!)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Compares by reference and returns a picture-only index. For the same item it can differ from
     * PictureListAdapter.getIndexForItem, which counts headers.
     */
    fun indexForItem(item: ProductPosterItem?): Int {
        if (null != item) {
            var i = 0
            for (model in mList) {
                if (model === item) {
                    return i
                }
                i++
            }
        }
        return -1
    }

    /**
     * Follows the same skuId-then-picPath rule as the list adapter, but the returned index skips
     * headers.
     */
    fun indexForPicDefaultSelect(picPath: String?, skuId: String?): Int {

        var count = 0
        if (skuId != null) {
            for (item in mList) {
                if (item.skuId == skuId) {
                    return count
                }
                count++
            }
        } else {
            for (item in mList) {
                if (item.imgUrl == picPath) {
                    return count
                }
                count++
            }
        }

        return -1
    }

    /**
     * Expects an index into mList, so a raw pager position must first be reduced modulo
     * getDataCount().
     */
    fun itemForPosition(pos: Int): ProductPosterItem {
        return mList[pos]
    }

    fun setImageClickCallback(callback: () -> Unit) {
        mImageClickCallback = callback
    }
}

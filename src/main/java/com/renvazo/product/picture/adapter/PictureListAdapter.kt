/*
 * Backs a two-column picture grid in which each group's section header is followed by its
 * pictures. Both live in one flat list, so adapter positions count headers as well as pictures.
 * updateData rebuilds that list and clears the selection. Taps on a picture cell update the
 * selection and redraw every row. They also call the callbacks registered with setAction.
 * ListSpanSizeLookup and ItemDecoration make headers span both columns and space the two columns
 * evenly.
 */
package com.renvazo.product.picture.adapter

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.cyrilin.base.utils.Utils
import com.renvazo.base.product.model.ProductPosterItem
import com.renvazo.product.data.protocol.ProductPictureGroup
import com.renvazo.product.picture.view.ListPictureView
import com.renvazo.product.picture.view.ListSectionView
import com.renvazo.widget.adapter.RecyclerAdapter
import com.renvazo.widget.adapter.RecyclerHolder

class PictureListAdapter : RecyclerAdapter() {

    /**
     * Holds ProductPictureGroup entries (view type 0) and ProductPosterItem entries (view type 1).
     */
    private val mDataList = mutableListOf<Any>()
    /**
     * An adapter position, including headers. Null means nothing is selected.
     */
    private var mSelectedPos: Int? = null
    private var mOnItemSelected: ((Int, ProductPosterItem) -> Unit)? = null
    private var mPreviewImageAction: (() -> Unit)? = null
    private var mGroups: List<ProductPictureGroup>? = null

    override fun getItemViewType(position: Int): Int {
        return if (mDataList[position] is ProductPictureGroup) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
        val context = parent.context
        val view = if (viewType == 0) ListSectionView(context) else ListPictureView(context)
        if (view is ListPictureView) {
            // The first lambda handles selecting a picture, and the second handles preview after
            // the selection is updated.
            view.setAction({ position ->
                mSelectedPos = position
                notifyDataSetChanged()
                // number of pictures up to and including the selected position, sections not counted
                var index = 0
                var absoluteIndex = 0
                for (data in mDataList) {
                    if (data is ProductPosterItem) {
                        absoluteIndex++
                    }
                    // The position is matched against the flat index, while absoluteIndex counts
                    // only the pictures passed so far. For example, with [G, P, P, G, P] and
                    // position 4, the result is 3.
                    if (index == mSelectedPos) {
                        index = absoluteIndex
                        break
                    }
                    index++
                }
                // The callback gets that 1-based picture count, not the adapter position.
                mOnItemSelected?.invoke(index, mDataList[position] as ProductPosterItem)
            }, {
                mSelectedPos = it
                notifyDataSetChanged()
                mPreviewImageAction?.invoke()
            })
        }
        return RecyclerHolder(view)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: RecyclerHolder, position: Int) {
        when (holder.itemViewType) {
            // A null projectName shows as an empty header.
            0 -> (holder.itemView as ListSectionView).fillData((mDataList[position] as ProductPictureGroup).projectName ?: "")
            1 -> {
                (holder.itemView as ListPictureView).apply {
                    fillData(position, mDataList[position] as ProductPosterItem)
                    // Only the row at the selected adapter position is marked as selected.
                    setSelected(mSelectedPos != null && position == mSelectedPos)
                }
            }
        }
    }

    fun updateData(groups: List<ProductPictureGroup>?) {
        mGroups = groups;
        mDataList.clear()
        // Positions from earlier data no longer apply, so the selection is reset.
        mSelectedPos = null
        if (null != groups) for (group in groups) {
            mDataList.add(group)
            if (null != group.pictures) {
                mDataList.addAll(group.pictures!!)
            }
        }
        notifyDataSetChanged()
    }

    fun setAction(selected: ((Int, ProductPosterItem) -> Unit)?, preview: (() -> Unit)?) {
        mOnItemSelected = selected
        mPreviewImageAction = preview
    }

    fun selectItemWithPosition(position: Int) {
        mSelectedPos = position
        notifyDataSetChanged()
    }

    /**
     * Walks back to the nearest header and returns that group's index in mGroups. The fallback of
     * 0 applies only when mGroups is null. If no header is found, indexOf(null) decides the
     * result.
     */
    fun getSectionWithPosition(position: Int): Int {
        var group: ProductPictureGroup? = null
        var i = position
        while (i >= 0) {
            if (mDataList[i] is ProductPictureGroup) {
                group = mDataList[i] as ProductPictureGroup
                break
            }
            i--
        }
        return mGroups?.indexOf(group) ?: 0
    }

    fun getCurrentSelectItem(): ProductPosterItem? {
        // Assumes the selected position holds a picture, which is true when it was set through a
        // picture tap.
        return mSelectedPos?.let { mDataList[it] as ProductPosterItem }
    }

    /**
     * A skuId takes priority over picPath. The returned index is an adapter position that includes
     * headers, and -1 means no match.
     */
    fun indexForPicDefaultSelect(picPath: String?, skuId: String?): Int {
        var count = 0
        if (skuId != null) {
            for (item in mDataList) {
                if (item is ProductPosterItem) {
                    if (item.skuId == skuId) {
                        return count
                    }
                }
                count++
            }
        } else {
            for (item in mDataList) {
                if (item is ProductPosterItem) {
                    if (item.imgUrl == picPath) {
                        return count
                    }
                }
                count++
            }
        }
        return -1
    }

    fun getIndexForItem(item: ProductPosterItem?): Int {
        var index = 0
        for (model in mDataList) {
            // Matches by reference, so an equal but separate instance is not found.
            if (model === item) {
                return index
            }
            index++
        }
        return -1
    }

    class ItemDecoration : RecyclerView.ItemDecoration() {

        /**
         * A left-column cell gets 20dp on the outside and 5dp toward the middle, and the right
         * column mirrors this. That gives a 10dp gap between the columns.
         */
        private val leftMargin = Utils.dip2px(20)
        private val middleMargin = Utils.dip2px(10)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
            outRect.bottom = middleMargin
            // Headers always sit at span index 0, so they take the left-column insets.
            if (layoutParams.spanIndex == 0) {
                outRect.left = leftMargin
                outRect.right = middleMargin / 2
            } else {
                outRect.left = middleMargin / 2
                outRect.right = leftMargin
            }
        }
    }

    inner class ListSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {

        override fun getSpanSize(position: Int): Int {
            // Returning 2 makes a header fill a full row, assuming the grid has two spans.
            return if (this@PictureListAdapter.getItemViewType(position) == 0) 2 else 1
        }
    }
}

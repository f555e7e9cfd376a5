/*
 * Adapts grid menu entries for a RecyclerView in either a single-line or a two-line layout, chosen
 * by setData. Item sizes are computed from the screen width when the adapter is built or
 * setItemHeight is called, and each new GridMenuViewHolder receives them. In two-line mode setData
 * trims the list to an even length and reorders it through AssembleData before binding, and
 * getItemCount also rounds down to an even count.
 */
package com.renvazo.magic.widget.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.cyrilin.base.R
import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.SafeListUtils
import com.renvazo.callback.IItemClickListener
import com.renvazo.widget.data.model.AssembleData
import com.renvazo.widget.model.HomeWidgetGridMenuContent

class GridMenuAdapter : RecyclerView.Adapter<GridMenuViewHolder> {

    private var mContext: Context
    private var mListener: IItemClickListener<HomeWidgetGridMenuContent>? = null
    private var mSingleLine: Boolean = false
    private var mItemHeight: Int = 0
    private var mItemRootWidth: Int = 0
    private var mDataList: List<HomeWidgetGridMenuContent> = ArrayList()
    private var itemIconDimen: Int = 0
    private var itemPromotionIconDimen: Int = 0

    var spm: String? = null

    constructor(context: Context, itemHeight: Int) {
        this.mContext = context
        mSingleLine = false
        setItemHeight(itemHeight)
    }

    /**
     * Uses integer math with multiplication first. On a 1080-pixel-wide screen the icon is 1080 *
     * 49 / 375 = 141, the promotion icon is 95 and each item is 216 wide. New values reach only
     * holders created afterwards, because the holder applies them in its constructor.
     */
    fun setItemHeight(itemHeight: Int) {

        itemIconDimen = DeviceUtil.getScreenWidth() * 49 / 375
        itemPromotionIconDimen = DeviceUtil.getScreenWidth() * 33 / 375
        mItemRootWidth = DeviceUtil.getScreenWidth() / 5
        mItemHeight = itemHeight
    }

    fun setData(dataList: List<HomeWidgetGridMenuContent>?, singleLine: Boolean) {
        // A null or empty list returns before anything changes, so the previous items and mode
        // stay.
        if (EmptyUtils.isEmpty(dataList)) {
            return
        }
        mSingleLine = singleLine
        var list = dataList
        // Odd lists in two-line mode lose their last entry, so 7 items become 6. A single item is
        // kept here, but getItemCount then reports 1 / 2 * 2 = 0.
        if (!singleLine && list!!.size % 2 == 1 && list.size > 1) {
            list = list.subList(0, list.size - 1)
        }

        //如果是双行菜单，再将list转换
        if (!mSingleLine) {
            list = AssembleData.orderAssembleData(list) as List<HomeWidgetGridMenuContent>
        }
        this.mDataList = list!!
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridMenuViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_top_tab_bar, parent, false)
        return GridMenuViewHolder(
            view, itemIconDimen, itemPromotionIconDimen,
            mItemHeight, mItemRootWidth
        )
    }

    override fun getItemCount(): Int {
        return if (mSingleLine) mDataList.size else mDataList.size / 2 * 2
    }

    override fun onBindViewHolder(viewholder: GridMenuViewHolder, position: Int) {
        val data = SafeListUtils.getSafe(mDataList, position)
        viewholder.setData(data)
        viewholder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Reports the position captured when this holder was last bound.
                mListener?.onClick(data, position)
            }
        })
    }

    fun setOnItemClickListener(listener: IItemClickListener<HomeWidgetGridMenuContent>?) {
        this.mListener = listener
    }
}

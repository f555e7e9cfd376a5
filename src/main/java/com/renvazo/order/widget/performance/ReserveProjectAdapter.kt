/*
 * Shows a list of project SKUs in which at most one row is marked as checked, working from a copy
 * of the list given at construction. The selection is held in two fields. mSelectIndex decides
 * which row shows the checked icon, and mSelectCode holds the project code that getSelectCode
 * returns. A tap on a row with uses left updates both fields, rebinds every row and then calls the
 * listener set through setOnItemClick. The nested ItemDecoration adds a gap between rows.
 */
package com.renvazo.order.widget.performance

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.Utils

import com.renvazo.order.R
import com.renvazo.order.data.protocol.PerformanceSkuEntity
import com.renvazo.widget.adapter.RecyclerHolder

/**
 * 预约填写 -- 选择预约项目适配器
 */
class ReserveProjectAdapter(private val context: Context, list: List<PerformanceSkuEntity>?) :
    RecyclerView.Adapter<RecyclerHolder>() {

    // 数据源
    private val mDatas = mutableListOf<PerformanceSkuEntity>()

    // 当前选择的下标位置
    private var mSelectIndex = 0

    // 当前选择项的项目编码
    private var mSelectCode = ""

    // 点击某项事件
    private var mOnItemClick: ((PerformanceSkuEntity) -> Unit)? = null

    /**
     * The list is copied, so later changes to the caller's list do not reach the adapter; the !!
     * relies on the EmptyUtils check just before it.
     */
    init {
        mDatas.clear()
        if (EmptyUtils.isNotEmpty(list)) {
            mDatas.addAll(list!!)
        }
        // A first row with no uses left is not shown as checked; nothing is selected until a row
        // is tapped.
        if (mDatas.firstOrNull()?.remainAmount == 0) {
            mSelectIndex = -1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
        val view = View.inflate(parent.context, R.layout.performance_dialog_reserve_project_item_view, null)
        return RecyclerHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    /**
     * A fresh click listener is set on every bind, so each row's listener holds the entity
     * currently bound there.
     */
    override fun onBindViewHolder(holder: RecyclerHolder, position: Int) {

        val entity = mDatas[position]

        holder.itemView.setOnClickListener {
            // A tap on an exhausted row changes nothing and fires no callback.
            if (entity.remainAmount == 0) {

            } else {
                mSelectCode = entity.projectCode
                // adapterPosition is read at tap time because the bound position can be stale by
                // then.
                mSelectIndex = holder.adapterPosition
                // A full rebind is needed so the row that was checked before redraws with the
                // unchecked icon.
                notifyDataSetChanged()
                mOnItemClick?.invoke(entity)
            }
        }

        when {
            entity.remainAmount == 0 -> {
                // Rows with no uses left get grey text.
                holder.itemView.findViewById<TextView>(R.id.itemNameTv).setTextColor(0xFFB7BABD.toInt())
                holder.itemView.findViewById<TextView>(R.id.itemCountTv).setTextColor(0xFFB7BABD.toInt())
            }
            else -> {
                // When nothing has been chosen yet, the first row's code becomes the selection as
                // it binds, matching mSelectIndex starting at 0. A first row with no uses left never
                // gets here, and mSelectIndex is -1 for it.
                if (position == 0 && EmptyUtils.isEmpty(mSelectCode)) {
                    mSelectCode = entity.projectCode
                }
                holder.itemView.findViewById<TextView>(R.id.itemNameTv).setTextColor(0xFF212121.toInt())
                holder.itemView.findViewById<TextView>(R.id.itemCountTv).setTextColor(0xFF8A8C8E.toInt())
            }
        }

        holder.itemView.findViewById<TextView>(R.id.itemNameTv).text = entity.projectName

        // For example, remainAmount 3 and totalAmount 5 show "剩3次/共5次".
        holder.itemView.findViewById<TextView>(R.id.itemCountTv).text = "剩${entity.remainAmount}次/共${entity.totalAmount}次"

        // The icon follows the index, not the code; an index of -1 matches no row, so every icon
        // is unchecked.
        if (mSelectIndex == position) {
            holder.itemView.findViewById<ImageView>(R.id.itemCheckIv).setImageResource(R.drawable.pf_icon_project_checked)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.itemCheckIv).setImageResource(R.drawable.pf_icon_project_check_un)
        }
    }

    class ItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Every row except the first gets a 10dp top gap.
            if ((view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition != 0) {
                outRect.top = Utils.dip2px(10)
            } else {
                outRect.top = 0
            }
        }
    }

    /**
     * Returns an empty string until some row with uses left has been bound at position 0 or
     * tapped.
     */
    fun getSelectCode(): String = mSelectCode

    fun setOnItemClick(call: (PerformanceSkuEntity) -> Unit) {
        mOnItemClick = call
    }

}

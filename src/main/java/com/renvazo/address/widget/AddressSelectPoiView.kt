/*
 * Shows candidate map POIs in a vertical list, highlights the one that matches the current
 * selection, and passes the user's choices to a delegate. updatePoiList stores the selection and
 * then replaces the adapter data, so each row reads selectPoi when it binds. Before a row click is
 * forwarded, CityUtils.isPoiEnable is checked. A rejected POI only shows a toast, and an accepted
 * one is logged and handed to selectPoiAddress. The search button calls goSearchClick. Until
 * setDelegate is called, or after it is given null, both events are dropped without effect.
 */
package com.renvazo.address.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.mapapi.search.core.PoiInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvazo.address.R
import com.renvazo.address.utils.CityUtils
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.base.exts.shapes
import com.renvazo.base.toast.ToastUtil

import kotlinx.android.synthetic.main.address_select_poi_address_view.view.*

class AddressSelectPoiView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    //代理
    private var mDelegate: AddressSelectPoiDelegate? = null
    // Selection that every row compares itself against while binding; only updatePoiList replaces
    // it.
    private var selectPoi: PoiInfo? = null

    //选择POI列表
    private val mAdapter: Adapter = Adapter()

    init {
        LinearLayout.inflate(context, R.layout.address_select_poi_address_view, this)
        orientation = VERTICAL
        val searchBtnDrawable = GradientDrawable()
        searchBtnDrawable.shapes(16)
        searchBtnDrawable.setColor(Color.parseColor("#FFF7F7F7"))
        searchButton.background = searchBtnDrawable

        mRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mRecyclerView.adapter = mAdapter
        // The body is wrapped in run so that return@run ends the click handling without leaving
        // the listener.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            //选择列表
            run {
                // The cast is nullable, so a null item passes a null uid to isPoiEnable.
                val item = adapter.getItem(position) as PoiInfo?
                if (!CityUtils.isPoiEnable(item?.uid)) {
                    ToastUtil.show("超出服务商圈，不可选")
                    // Leaving the block here skips both the analytics event and the delegate call
                    // for POIs outside the service area.
                    return@run
                }
                HAnalytics.onEvent("b-address.choose-address")
                mDelegate?.selectPoiAddress(item)
            }
        }

        searchButton.setOnClickListener {
            mDelegate?.goSearchClick()
        }
    }

    fun setDelegate(delegate: AddressSelectPoiDelegate?) {
        mDelegate = delegate
    }

    fun updatePoiList(dataList: List<PoiInfo>?, select: PoiInfo?) {
        // A null list leaves both the rows and the stored selection unchanged, while an empty list
        // clears the rows.
        if (dataList == null) return
        // This must be assigned before setNewData, so rows bound by that refresh already see the
        // new selection.
        selectPoi = select
        mAdapter.setNewData(dataList)
    }

    // Layout id 0 tells getItemView to build rows in code instead of inflating them.
    private inner class Adapter : BaseQuickAdapter<PoiInfo, BaseViewHolder>(0) {

        override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
            return if (layoutResId == 0 && parent != null) {
                PoiAddressItemView(parent.context)
            } else
                super.getItemView(layoutResId, parent)
        }

        override fun convert(helper: BaseViewHolder, item: PoiInfo?) {

            val holderView = helper.itemView as PoiAddressItemView?
            if (holderView != null) {
                //是否是选中的地址
                val isPoiSelect =
                        if (selectPoi != null) {
                            // Both name and uid must match. For example, a row with the same name
                            // but a different uid is not highlighted.
                            selectPoi?.name == item?.name && selectPoi?.uid == item?.uid
                        } else {
                            // With no selection, every row is drawn unselected.
                            false
                        }

                holderView.setData(item, isPoiSelect)
            }

        }
    }
}

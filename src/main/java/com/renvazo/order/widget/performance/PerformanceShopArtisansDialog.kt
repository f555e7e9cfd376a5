package com.renvazo.order.widget.performance

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.EmptyUtils

import com.renvazo.base.checkout.ShopArtisanData
import com.renvazo.base.checkout.ShopEmployeeEntity
import com.renvazo.order.R

import kotlinx.android.synthetic.main.performance_dialog_shop_artisans_view.*

class PerformanceShopArtisansDialog(
    context: Context,
    data: ShopArtisanData,
    checkArtisanId: String?,
    call: (ShopEmployeeEntity) -> Unit
) : Dialog(context, R.style.ScheduleDateDialog)
{

    init {
        setContentView(R.layout.performance_dialog_shop_artisans_view)
        window?.attributes?.apply {
            gravity = Gravity.BOTTOM
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        closeIv.setOnClickListener { dismiss() }
        maxRecyclerView.layoutManager = LinearLayoutManager(context)
        maxRecyclerView.maxHeight = DeviceUtil.getScreenHeight() * 7 / 9
        // When the list is non-empty it is a copy of the caller's list, so the shop entry inserted
        // below does not land in data.shopArtisans.
        val artisans: MutableList<ShopEmployeeEntity> = if (EmptyUtils.isNotEmpty(data.shopArtisans))
        {
            data.shopArtisans!!.toMutableList()
        } else
        {
            mutableListOf()
        }
        // The shop itself is always offered as the first choice
        artisans.add(
            0,
            ShopEmployeeEntity(
                "", "店铺推荐", data.shopLogo
            )
        )
        var artisanId = checkArtisanId
        if (EmptyUtils.isNotEmpty(checkArtisanId))
        {
            // Drop the preselection when the chosen artisan is not available at that time
            val entity = artisans.firstOrNull { checkArtisanId.equals(it.artisanId, true) }
            // A timeValid of null counts as unavailable, the same as false.
            if (entity != null && entity.timeValid != true)
            {
                // Only an unavailable artisan who is found clears the preselection; an id matching
                // no artisan is passed through unchanged.
                artisanId = ""
            }
        }
        maxRecyclerView.adapter = ShopArtisanAdapter(artisans, artisanId)
        {
            call(it)
        }
    }

}

/*
 * Handles taps on recommended products in the search results. For an item with data, it sends one
 * click event to AppClickAgent and one to HAnalytics, both keyed by the tapped position, and then
 * opens the item's link if it has one. The fragment supplies the Activity and the base event
 * fields.
 */
package com.renvazo.search.fragment

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.StringUtil

import com.common.stat.AppClickAgent
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.callback.IItemClickListener
import com.renvazo.magic.recommend.model.RecommendForIndexItem

internal class SearchResultItemClickListener<T> constructor(private val fragment: SearchResultFragment) :
    IItemClickListener<RecommendForIndexItem> {

    override fun onClick(item: RecommendForIndexItem?, i: Int) {
        // Items without data are ignored: no event is sent and nothing opens.
        if (item == null || item.data == null) {
            return
        }

        val data = item.data
        // With i = 2 the event id is m-list.recommend-product.2. The biPreMap entries go in first,
        // so scm and code replace any keys of the same name.
        AppClickAgent.onEvent(fragment.activity, "m-list.recommend-product.$i", object : HashMap<String, String>() {
            init {
                putAll(fragment.biPreMap)
                if (EmptyUtils.isNotEmpty(data.id)) {
                    put("scm", String.format("product.%s", data.id))
                }
                if (EmptyUtils.isNotEmpty(data.code)) {
                    put("code", data.code)
                }
            }
        })
        val params = mapOf("productId" to data.id, "code" to data.code)
        HAnalytics.onEvent("b-list.recommend-product.$i", params)
        if (StringUtil.isNotEmpty(data.openUrl)) {
            JumpUtil.jumpToParseUri(data.openUrl, object : HashMap<String, String>() {
                init {
                    put("spm_pre", "m-list.recommend-product.$i")
                }
            })
        }
    }
}

/*
 * Handles taps on recommended search-result products: reports the click to two analytics services,
 * then opens the product link if present. The item position is appended to each event name.
 */
package com.renvazo.search.fragment

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.StringUtil

import com.common.stat.AppClickAgent
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.callback.IItemClickListener
import com.renvazo.magic.recommend.model.RecommendForIndexItem

import java.util.HashMap

/**
 * 推荐商品点击事件
 */
internal class RecommendProductClickListener<T>(val fragment:MainSearchResultFragment):IItemClickListener<RecommendForIndexItem>{
    override fun onClick(item: RecommendForIndexItem?, i: Int) {
        item?.let {
            // Items without data are ignored, with no tracking or navigation.
            if(item?.data == null) return
            val data = item.data
            // For position 3 the event is m-list.recommend-product.3; extras start from the
            // fragment's biPreMap, then add scm as product.<id> and code when they are non-empty.
            AppClickAgent.onEvent(fragment.activity,"m-list.recommend-product.$i",object : HashMap<String,String>(){
                init {
                    putAll(fragment.biPreMap)
                    if(EmptyUtils.isNotEmpty(data.id)){
                        put("scm","product.%s".format(data.id))
                    }
                    if (EmptyUtils.isNotEmpty(data.code)){
                        put("code",data.code)
                    }
                }

            })

            HAnalytics.onEvent("b-list.recommend-product.$i", mapOf(
                "productId" to data.id,
                "code" to data.code
            ))
            // spm_pre passes the click's event id to the opened page.
            if(StringUtil.isNotEmpty(data.openUrl)){
                JumpUtil.jumpToParseUri(data.openUrl,object :HashMap<String,String>(){
                    init {
                        put("spm_pre","m-list.recommend-product.$i")
                    }
                })
            }
        }
    }

}

/*
 * Opens an SKU's wiki page on click and records a BI click event. It does nothing when wikiUrl is
 * null or empty.
 */
package com.renvazo.order.widget.performance

import android.view.View

import cn.cyrilin.base.utils.Config
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.JumpUtil

import com.renvazo.order.data.protocol.PerformanceSkuEntity
import com.renvazo.search.data.YimeiWikiParams
import com.renvazo.stat.BiFormatBuilder

internal class WikiTipsClickListener(private val skuItem: PerformanceSkuEntity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (EmptyUtils.isEmpty(skuItem.wikiUrl)) {
            return
        }
        val wikiUrl = skuItem.wikiUrl!!
        // URLs containing "http" are used as they are. Others are joined to Config.ROOT_H5_M_URL,
        // so "/w/a" becomes ROOT_H5_M_URL + "/w/a". The BI record below still receives the raw
        // wikiUrl.
        JumpUtil.jumpToParseUri(if (wikiUrl.contains("http")) wikiUrl else Config.ROOT_H5_M_URL + skuItem.wikiUrl)
        YimeiWikiParams.biRecordUrl("b-orderlistmecial.check.\$", skuItem.wikiUrl, BiFormatBuilder.clickType())
    }
}

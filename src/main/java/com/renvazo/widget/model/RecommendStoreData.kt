/*
 * Home recommended-store cell that carries store data in searchStudioEntity or in
 * recommendStoreSimpleData, plus description, type, layout and datasource strings.
 */
package com.renvazo.widget.model

import com.renvazo.factory.data.protocol.search.SearchStudioEntity

/**
 * 类描述：首页推荐门店
 */
class RecommendStoreData : HomeWidgetBaseCellData() {

    var des: String? = null

    var type: Int = 0

    var layout: String? = null

    var datasource: String? = null
    /**
     * 搜索页的门店数据
     */
    var searchStudioEntity: SearchStudioEntity? = null
    /**
     * 或者是推荐结构数据
     */
    var recommendStoreSimpleData: RecommendStoreSimpleData? = null

}

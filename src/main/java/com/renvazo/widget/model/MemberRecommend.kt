/*
 * Member recommendation cell with a title, tips, a link and products.
 */
package com.renvazo.widget.model

import com.renvazo.search.data.SearchResultProduct

class MemberRecommend : HomeWidgetBaseCellData() {

    var title: String? = null

    var tips: List<String>? = null

    var openUrl: String? = null
        private set

    var recommendProducts: List<SearchResultProduct>? = null


    /**
     * The cell reports no data when recommendProducts is null or empty, whatever the other fields
     * hold.
     */
    override fun isDataNull(): Boolean {
        return recommendProducts == null || recommendProducts!!.isEmpty()
    }

}

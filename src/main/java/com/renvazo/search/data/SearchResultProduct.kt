/*
 * Holds the data for one search result: shop, product, price, label, comment and filter-option
 * fields in one mutable record. It can be written with Java serialization because it implements
 * Serializable. The only derived value is the text for serviceType, which comes from
 * getServiceTypeText.
 */
package com.renvazo.search.data

import com.renvazo.search.data.protocol.FilterOption
import com.renvazo.util.getServiceTypeText
import java.io.Serializable

/**
 * Only artisanLevel and serviceType default to 0; every other field must be passed, though most
 * accept null. For serialization to succeed, any non-null SearchLabel, SearchComment or
 * FilterOption held here must also be serializable.
 */
data class SearchResultProduct(


        var shopId: String?,
        var recommendType: Int,
        var productRecommendTagName: String?,
        var category: String?,
        var shopStatus: Int,
        var widgetName: String?,
        var shopLabel: SearchLabel?,
        var shopName: String?,
        var coverPic: String?,
        var videoUrl: String?,
        var name: String?,
        var productId: String?,
        var shopScoreDesc: String?,
        var shopScore: String?,
        var shopTagDesc: String?,
        var dist: String?,
        var shopDistrict: String?,
        var likeInfo: String?,
        var sellInfo: String?,
        var artisanLevel: Int = 0,
        var artisanAvatar: String?,
        var activeLabel: String?,
        var activeStatus: Int?,
        var price: String?,
        var joinCardPrice: String?,
        var subPrice: String?,
        var labels: List<SearchLabel>?,
        var viewActiveImg: String?,
        var activeName: String?,
        var explain: String?,
        var openUrl: String?,
        var comment: SearchComment?,
        var options: List<FilterOption>?,
        var optionClick: String?,
        var serviceType: Int = 0)
    : Serializable {
    /**
     * The text is looked up again on each call, so it follows later changes to the mutable
     * serviceType. When serviceType is left at its default, this gets whatever getServiceTypeText
     * returns for 0.
     */
    fun getServiceTypeStr(): String? {
        return getServiceTypeText(serviceType)
    }
}

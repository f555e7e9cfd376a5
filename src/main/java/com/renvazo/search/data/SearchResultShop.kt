/*
 * Serializable shop entry from a search result, holding display fields plus several label lists.
 * The two checks read board by position, index 0 for the recommendation entry and index 1 for the
 * ranking entry, and report empty when that slot is absent, null or has an empty label.
 */
package com.renvazo.search.data

import cn.cyrilin.base.utils.EmptyUtils
import java.io.Serializable

data class SearchResultShop(
    /**商家编码  */
    var shopId: String?,
    var shopLabel: SearchLabel?,
    /**商家名称  */
    var shopName: String?,
    /**商家logo  */
    var shopLogo: String?,
    /**商家状态  */
    var shopStatus: Int,
    var shopTags: List<String>?,//商家标签
    /**商家类别  */
    var category: List<String>?,
    /**距离  */
    var dist: String?,
    /**商家所在区域  */
    var shopDistrict: String?,
    var serviceInfo: String?,
    var sellInfo: String?,
    var shopScoreInfo: ShopScoreInfo?,
    var products: List<SearchResultProduct>?,
    var labels: List<SearchLabel>?,
    var board: List<SearchLabel>?,
    var shopUserLevels: List<SearchLabel>?,//用户等级
    var coupons: List<SearchLabel>?,//优惠券
    /**跳转url  */
    var openUrl: String?,
    var comment: SearchComment?,//服务评价
    var shopMarks: List<ShopTagInfo>?
) : Serializable {

    /** 是否推荐列表为空 */
    fun isBoardEmpty(): Boolean {
        // The branches must keep this order: each test runs before the board!! and [0]!!
        // dereferences that follow it.
        return if (EmptyUtils.isEmpty(board)) {
            true
        } else if (board!![0] == null) {
            true
        } else EmptyUtils.isEmpty(board!![0]!!.label)
    }

    /** 是否排名列表为空 */
    fun isBoardRankEmpty(): Boolean {
        return if (EmptyUtils.isEmpty(board)) {
            true
        } else if (board!!.size < 2) {
            true
        } else if (board!![1] == null) {
            true
        } else EmptyUtils.isEmpty(board!![1]!!.label)
    }
}

/*
 * One ranking board: display titles, subject, period, category code, board type, the rank id and
 * its products, plus the UI colors bgStart, bgMiddle and bgEnd.
 */
package com.renvazo.widget.model

class ProductTopListItem {

    var boardLegoTitle: String? = null

    var boardLegoSubTitle: String? = null

    var boardSubject: String? = null

    var boardPeriod: String? = null

    var categoryCode: String? = null

    var boardType: String? = null
    /**
     * 榜单id
     */
    var rankId: String? = null
    /**
     * values dataList
     */
    var dataList: List<TopListProduct>? = null

    /**
     * for ui
     */
    var bgStart: String? = null
    var bgEnd: String? = null
    var bgMiddle: String? = null
}

/*
 * Gift-list cell combining a rights package, an entry image, a popup and background images.
 * isDataNull relies on isListEmpty and on the entry image's scaled height, while backgroundUrlMap
 * gathers the non-empty image URLs and the title under fixed keys.
 */
package com.renvazo.widget.model

import cn.cyrilin.base.utils.EmptyUtils

class GiftListData : HomeWidgetBaseCellData() {
    //上边背景的标题
    var actTitle: String? = null

    //热区
    var actEntryInfo: HomeWidgetSingleImageData? = null

    //背景描边色

    var marginColor: String? = null
    //权益数据
    var actRightsInfo: GiftListRightsInfo? = null

    //氛围弹框数据
    var popupInfo: GiftListPopupInfo? = null

    //背景
    var couponOneBgImg: String? = null
    var goldCardOneBgImg: String? = null
    var couponTwoBgImg: String? = null
    var goldCardTwoBgImg: String? = null

    /**
     * Data is present when the rights list has items; with no items it is still present if the
     * entry image has a positive height at scale 1, and a null entry image counts as height 0.
     */
    override fun isDataNull(): Boolean {
        return if (!isListEmpty) {
            false
        } else {
            !(isListEmpty && ((actEntryInfo?.getRealHeightBaseImageScale(1) ?: 0) > 0))
        }


    }

    /**
     * A new read-only map is built on every read and empty fields are skipped, so with only
     * actTitle set the map holds just main_title.
     */
    val backgroundUrlMap: Map<String, String> get() {
        return mutableMapOf<String, String>().apply {
            if (EmptyUtils.isNotEmpty(couponOneBgImg)) {
                put("coupon_one", couponOneBgImg!!)
            }
            if (EmptyUtils.isNotEmpty(couponTwoBgImg)) {
                put("coupon_two", couponTwoBgImg!!)
            }
            if (EmptyUtils.isNotEmpty(goldCardOneBgImg)) {
                put("card_one", goldCardOneBgImg!!)
            }
            if (EmptyUtils.isNotEmpty(goldCardTwoBgImg)) {
                put("card_two", goldCardTwoBgImg!!)
            }
            if (EmptyUtils.isNotEmpty(actTitle)) {
                put("main_title", actTitle!!)
            }
        }.toMap()
    }


    /**
     * A null actRightsInfo counts as an empty list.
     */
    val isListEmpty: Boolean get() {
        return if (actRightsInfo == null) true else EmptyUtils.isEmpty(actRightsInfo!!.giftRightsList)
    }

}

/*
 * Summary of a recommended store, with identity, certification, levels, location, counts and
 * products. The certification values depend on isCert being 1 with a non-empty certIcon. The
 * tianMao values scan userLevels for a levelType equal to "tianMao", ignoring case, that also has
 * a non-empty icon.
 */
package com.renvazo.widget.model

import cn.cyrilin.base.utils.StringUtil

import com.renvazo.base.search.model.ImageTagEntity
import com.renvazo.factory.data.protocol.search.LabelEntity

class RecommendStoreSimpleData {

    var avatar: String? = null

    var nick: String? = null

    /**
     * Starts as an empty string rather than null, unlike the other text fields.
     */
    var id = ""

    var isCert: Int? = null

    var certIcon: String? = null

    var satisfyPercent: String? = null

    var storeSerial: String? = null

    var storeType: Int = 0

    var storeName: String? = null
    var city: String? = null
    var type: Int = 0

    var artisanLevel: Int = 0
    var artisanLevelValue: String? = null

    var num: Int? = null
    var clerkType: Int? = null

    var openUrl: String? = null

    var serviceAmount: Int? = null

    var labels: ArrayList<String>? = null

    //是否自营
    var selfSupport: Boolean? = null

    var distNum: Double? = null

    var dist: String? = null

    var commentLabels: List<String>? = null

    var favCount: String? = null

    var existCoupon: Int? = null
    /** 荣誉等级 */
    var artisanGlory: Int = 0
    var resultList: List<RecommendStoreProductEntity>? = null
    var averagePrice: Double? = null
    /**
     * Private and reached through explicit accessors; the setter accepts only a non-null list.
     */
    private var userLevels: List<ImageTagEntity>? = null
    var newLabels: List<LabelEntity>? = null
    /**
     * Only true when isCert is exactly 1 and certIcon is non-empty; a null isCert gives false.
     */
    val isCert_2: Boolean
        get() = isCert != null && isCert == 1 && StringUtil.isNotEmpty(certIcon)

    /**
     * Uses the same test as isCert_2 and gives an empty string when it fails, so callers always
     * get a non-null value.
     */
    val certIconUrl: String
        get() = if (isCert != null && isCert == 1 && StringUtil.isNotEmpty(certIcon)) certIcon!! else ""

    fun getUserLevels(): List<ImageTagEntity>? {
        return userLevels
    }

    fun setUserLevels(userLevels: List<ImageTagEntity>) {
        this.userLevels = userLevels
    }

    /**
     * Entries of other level types are skipped, and the first matching entry with a non-empty icon
     * ends the scan with true.
     */
    val isTianMao: Boolean get() {
        if (userLevels != null && !userLevels!!.isEmpty()) {
            for (entity in userLevels!!) {
                if (!"tianMao".equals(entity.levelType!!, ignoreCase = true)) continue
                if (StringUtil.isNotEmpty(entity.icon)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Gives the icon of the same first match that isTianMao finds.
     */
    val tianMaoIcon: String? get() {
        if (userLevels != null && !userLevels!!.isEmpty()) {
            for (entity in userLevels!!) {
                if (!"tianMao".equals(entity.levelType!!, ignoreCase = true)) continue
                if (StringUtil.isNotEmpty(entity.icon)) {
                    return entity.icon
                }
            }
        }
        // An empty string, not null, when userLevels is null or empty or has no matching entry.
        return ""
    }

}

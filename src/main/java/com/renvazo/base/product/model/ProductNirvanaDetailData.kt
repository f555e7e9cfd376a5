/*
 * A serializable product-detail model that holds prices, cover media, SKUs, shop and category
 * data, and derives display values from them. The computed members only read covers, skus,
 * productSubInfo and afterCoupon. Covers are split by their type into image entries and video
 * entries, and SKUs are compared by their effective price. Most derived values fall back to an
 * empty string, 0.0, null or false when the fields they read are null, so they can be called in
 * any order.
 */
package com.renvazo.base.product.model

import cn.cyrilin.base.utils.EmptyUtils

import com.renvazo.magic.product.model.ProductDetailWidgetData

import java.io.Serializable

class ProductNirvanaDetailData : Serializable {

    var productId = ""
    var name = ""
    var tags: List<String>? = null
    var maxPrice: Double? = null
    var minPrice: Double? = null
    var status: Int? = null
    var localShopId: String? = null
    var afterCoupon: AfterCouponData? = null
    var marketMaxPrice: Double? = null
    var marketMinPrice: Double? = null
    var activityMaxPrice: Double? = null
    var activityMinPrice: Double? = null

    var isRangePrice: Boolean? = null
    var productStatusDesc: String? = null   //已售0单、投票+xx
    var covers: List<MediaEntity>? = null
    var sellCountDesc: String? = null
    var skuId: String? = null

    var serviceVisit = 0 //是否支持上门  1支持，0不支持

    var servicePromiseDesc: String = "" //一句话描述详情

    var promiseDetail: String? = null //服务保障描述
        private set

    var postalDue: String? = null //配送费
        private set

    var type: String? = null
    var visible: ProductStatusInfo? = null
        private set
    private var categoryCode: String? = null //分类 code

    var productSubInfo: ProductSubInfo? = null //产品子对象
    var skus: List<SkuEntityData>? = null //sku

    var projectGroups: List<SkuInfoData>? = null //拼单数据
    var coupons: List<String>? = null //领券
    //滚动商品介绍
    var desc: List<DescEntity>? = null
    var apiVersion: Int = 0

    var localComboBuyTipImage: ProductDetailWidgetData? = null//本地合并购买引导
    var localComboProducts: MutableList<ComboProduct>? = null//符合条件的当前商品的搭配对象


    /**
     * Returns an empty string when there is no coupon or the coupon has no description.
     */
    val afterCouponName: String get() {
        if (afterCoupon?.couponDesc == null) return ""
        return afterCoupon?.couponDesc!!
    }

    /**
     * Returns 0.0 when the coupon or its price is missing.
     */
    val afterCouponPrice: Double get() {
        if (afterCoupon?.afterCouponPrice == null) return 0.0
        return afterCoupon?.afterCouponPrice ?: 0.0
    }

    /**
     * 获取 里面最小的sku   用于分享使用
     */
    val minSkuForShare: SkuEntityData? get() {
        // Uses two passes. The effective price is the promotion price when activityStatus is 1, 2
        // or 3, with a null promotion price counted as 0.0, and the SKU price otherwise. The first
        // pass finds the smallest positive effective price; the second returns the first SKU with
        // that price. For example, prices 0, 50, 30 give a minimum of 30, and the SKU priced 30 is
        // returned.
        if (EmptyUtils.isEmpty(skus)) return null
        var minPrice = 0.0// 预处理最小的
        skus?.forEach {
            var tempPrice: Double
            val activityStatus = it.promotion?.activityStatus ?: -1
            if (activityStatus != 3 && activityStatus != 1 && activityStatus != 2) {
                tempPrice = it.price
            } else {
                tempPrice = it.promotion!!.price ?: 0.0
            }
            // While minPrice is still 0, it takes the current price, so leading zero prices are
            // passed over.
            if (minPrice == 0.0) {
                minPrice = tempPrice
            }

            // Only a positive price can lower the minimum.
            if (minPrice > tempPrice && tempPrice > 0) {
                minPrice = tempPrice
            }
        }

        // When no positive price was found, the result is null.
        if (minPrice > 0) {
            skus?.forEach {

                var tempPrice: Double
                val activityStatus = it.promotion?.activityStatus ?: -1
                if (activityStatus != 3 && activityStatus != 1 && activityStatus != 2) {
                    tempPrice = it.price
                } else {
                    tempPrice = it.promotion!!.price ?: 0.0
                }

                // Exact Double equality holds because each price is recomputed the same way. On a
                // tie, the first SKU wins.
                if (tempPrice == minPrice) {
                    return it
                }

            }
        }
        return null

    }


    /**
     * Builds the entity from the first cover with type 1. coverUrl fills both url and video, and
     * value becomes the thumbnail. Returns null when covers is null or has no such entry.
     */
    fun getVideo(): ProductVideoEntity? {
        // 取第一个 type=1 的封面
        val videoEntity: MediaEntity? = covers?.firstOrNull { it.type == 1 }
        var videoEntityData: ProductVideoEntity?
        if (videoEntity != null) {
            videoEntityData = ProductVideoEntity(
                    url = videoEntity.coverUrl,
                    thumbnail = videoEntity.value,
                    duration = videoEntity.duration,
                    height = videoEntity.height,
                    width = videoEntity.width,
                    video = videoEntity.coverUrl
            )
            return videoEntityData
        } else {
            return null
        }
    }


    /**
     * 是关联工作室吗
     */
    fun isStudio(): Boolean {

        // The elvis operator binds tighter than ==, so a missing shop or type defaults to 1 and
        // the result is false.
        return productSubInfo?.shop?.type ?: 1 == 2
    }

    /**
     * 是关联企业吗
     */
    fun isEnterprise(): Boolean {
        // The same default of 1 applies, so a missing shop type gives false.
        return productSubInfo?.shop?.type ?: 1 == 3
    }

    /**
     * 是否医美
     */
    fun isYiMei(): Boolean {
        return productSubInfo?.isYiMei ?: false
    }


    /**
     * 是否实物商品
     */
    fun isShiWu(): Boolean {
        // The comparison ignores case, and a null type gives false.
        return "entity".equals(type, true)
    }

    /**
     * 是否全球购
     */
    fun isGlobalStore(): Boolean {
        // Requires the entity type and a globalShopping value that is exactly true. Null counts as
        // false.
        return "entity".equals(type, true) && productSubInfo?.globalStore?.globalShopping == true

    }


    /**
     * Same mapping as getVideo, but it uses the first cover with type 2 and also copies the id.
     */
    fun getCoverVideoEntity(): ProductVideoEntity? {

        // 取第一个 type=2 的视频
        val videoEntity: MediaEntity? = covers?.firstOrNull { it.type == 2 }
        var videoEntityData: ProductVideoEntity?

        if (videoEntity != null) {
            videoEntityData = ProductVideoEntity(
                    url = videoEntity.coverUrl,
                    thumbnail = videoEntity.value,
                    duration = videoEntity.duration,
                    height = videoEntity.height,
                    width = videoEntity.width,
                    id = videoEntity.id,
                    video = videoEntity.coverUrl
            )
            return videoEntityData
        } else {
            return null
        }

    }


    /**
     * 获取封面图片列表
     */
    val coverList: List<String>? get() {


        //规范 type=1标识普通图片 type=2 标识视频
        return covers?.map {
            // Keeps only type 1 entries with a non-empty value and returns their value strings.
            // The result is null when covers is null; otherwise it is a list that may be empty.
            if (it.type == 1 && EmptyUtils.isNotEmpty(it.value)) {
                it.value
            } else {
                null
            }
        }?.filterNotNull()?.toList()
    }


    /**
     * 获取封面图片列表
     */
    fun getCoverEntityList(): List<MediaEntity>? {

        //规范 type=1标识普通图片 type=2 标识视频
        return covers?.map {
            // Same filter as coverList, but it keeps the whole media entities.
            if (it.type == 1 && EmptyUtils.isNotEmpty(it.value)) {
                it
            } else {
                null
            }
        }?.filterNotNull()?.toList()
    }


    fun isNotEmpty(): Boolean {
        // Requires both the sub-info and a non-empty productId.
        return productSubInfo != null && EmptyUtils.isNotEmpty(productId)
    }

    /**
     * 优先从子对象里面取
     */
    val artisanId: String? get() {
        // The shop id from the sub-info wins; localShopId is used only when that is null.
        return productSubInfo?.shop?.id ?: localShopId
    }


    fun isCashBack(): Boolean {
        // A null reward type becomes an empty string, which gives false.
        val shareRewardType: String = productSubInfo?.shareRewardType ?: ""
        return "1".equals(shareRewardType, true)
    }

    fun isGroupon(): Boolean {
        // Decided only by whether spellGroup is present.
        return productSubInfo?.spellGroup != null
    }


    fun getCategoryCode(): String? {
        return categoryCode
    }


    //是否包解样式
    // tag_bao_jie	                包解
    // tag_zuo_fan	            快递小哥专属
    fun isBaoJieStyle(): Boolean {


        // Only an exact match on one of these two codes counts.
        return categoryCode == "tag_bao_jie" || categoryCode == "tag_zuo_fan"

    }

    companion object {
        /**
         * Keeping this value fixed lets earlier serialized instances still deserialize after the
         * class changes.
         */
        private const val serialVersionUID: Long = -90000051
    }
}

/*
 * Holds one checkout line item as mutable fields with defaults, filled in by whoever builds the
 * checkout page. serviceType drives the home and shop checks and the service text: 1 allows home
 * visits, 2 allows shop visits, 3 allows both. isGroupon is derived from promotionType, and
 * isEntityProduct from type.
 */
package com.renvazo.shopping.checkout.api.model

import com.renvazo.base.checkout.FreightInfo
import com.renvazo.util.getServiceTypeText

/**
 * 商品信息
 */
class CheckoutProductInfo {
    //图片
    var picUrl = ""
    var productId = ""
    var skuId = ""
    var productName = ""
    var skuName = ""
    var skuSpecs = ""
    //1家，2店，3家&店
    var serviceType = 1
    // 是否是组合商品
    var combo: Boolean = false
    //spu版本
    var productVersion: String? = null
    //工程名称
    var projectName: String? = null
    //工程code
    var projectCode: String? = null
    //工程complete版本
    var projectVersion: String? = null
    // 活动标签
    var promotionTags: List<String>? = null
    //活动限制信息
    var promotionLimitTips: List<String>? = null
    //最大支持最大数量
    var maxNum = 1
    //运费信息
    var freightInfo: FreightInfo? = null
    //是否显示保险条款
    var showInsurance: Boolean = false
    //兼容字段，不要删除
    var productFlag: String? = ""
    //兼容字段，套餐包
    var activityName: String? = ""

    //是否显示推荐人
    var showRecomment: Boolean = false

    //分组类型
    var groupType: Int = 0

    //是否显示推荐工匠
    var showRecommendArtisan: Boolean = false

    //活动id
    var promotionId = ""
    // 产品类型
    var category = ""
    //订单标签
    var payStageFlag: String? = null
    var agentName: String? = null
    var agentId: String = ""

    //预约上门服务时间
    var reserveTime: String = ""
    var reserveArtisanId: String = ""
    //推荐人ID
    var recommenderId: String = ""
    //是否显示时间选择
    var showServiceTime = false
    //是否显示地址选择
    var showShopAddressSelector = false

    //产品类型 entity:实物
    var type: String? = null
    //拼团相关字段
    //拼团id
    var grouponId: String? = null
    var productShowPrice: Double = 0.0
    var productNum: Int = 0
    var productActivityPrice: Double = 0.0

    //活动id
    var promotionIds: List<String>? = null

    //显示店铺地址
    var showShopAddress: Boolean = false

    /**
     * 是否可以选择上门
     */
    fun isVisitHome(): Boolean {
        // True for 1 or 3, so a value of 3 makes both this and isVisitShop true; values outside 1
        // to 3 make both false.
        return serviceType == 1 || serviceType == 3
    }

    /**
     * 是否可以到店
     */
    fun isVisitShop(): Boolean {
        return serviceType == 2 || serviceType == 3
    }

    //1家，2店，3家&店
    fun getServiceTypeText(): String? {
        // The member takes no arguments, so this call with an Int resolves to the imported
        // top-level function.
        return getServiceTypeText(serviceType)
    }

    /**
     * Only a promotionType of exactly 3 gives true; null or any other value gives false.
     */
    val isGroupon: Boolean get() = promotionType != null && promotionType == 3//是否参与拼团

    /**
     * A null type is compared as an empty string, so it gives false; the match with "entity" is
     * case-sensitive.
     */
    val isEntityProduct: Boolean get() = (type?:"") == "entity"//是否是实物商品

    //活动type，如果是3代表拼团
    var promotionType: Int? = null
}

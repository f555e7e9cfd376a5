/*
 * Holds the shop shown on the checkout page as nullable fields. isEnterprise and isCity are
 * derived from shopTemplate.
 */
package com.renvazo.shopping.checkout.api.model

/**
 * 商家信息
 */
class CheckoutShopInfo {
    var shopName: String? = null
    var shopId: String? = null
    var userStoreDistance: String? = null
    //商家地址
    var shopAddress: String? = null
    //商家联系方式
    var shopMobile: String? = null
    var storeCodeType: String? = null
    var shopTemplate: String? = null
    var guaranteeTag: String? = null
    var guaranteeMessage: String? = null

    /**
     * A null shopTemplate gives false, and isEnterprise and isCity can never both be true.
     */
    val isEnterprise: Boolean get() = ("enterprise" == shopTemplate)

    val isCity: Boolean get() = ("city" == shopTemplate)

    //IM用户id
    var imUserId: String? = null
    //IM用户类型
    var imUserType: Int = 0
    //IM打开链接
    var imOpenUrl: String? = null
}

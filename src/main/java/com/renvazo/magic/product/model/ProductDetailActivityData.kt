package com.renvazo.magic.product.model

/**
 * description ：商品详情页活动图数据实体
 */
class ProductDetailActivityData : ProductDetailWidgetData() {

    //主题图
    var themeImg: ImageEntity? = null
    //背景图
    var backgroundImg: ImageEntity? = null
}

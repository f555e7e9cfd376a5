/*
 * Collects the optional detail sections of a product: specs, hints, promotions, coupons, shop,
 * reviews, card, group-buy and report data. Helpers pick the lead promotion and test for join-card
 * data.
 */
package com.renvazo.base.product.model

import java.io.Serializable

class ProductSubInfo : Serializable {

    var projects: List<ProjectEntityData> = emptyList() // 项目（规格）
    var metas: List<MetaEntity>? = null // 普注参数提示
    var promotions: List<PromotionItem>? = null
        /**
         * Outside code can read promotions but cannot reassign them.
         */
        private set // 促销
    var coupons: List<CouponEntity>? = null // 优惠券
    var shop: ShopEntity? = null // 所属门店
    var comment: CommentEntity? = null // 用户评价
    var agentData: AgentData? = null            //代言人信息
    var goldCardInfo: List<GoldenCardSkuItemData>? = null//黄金卡信息
    var shareRewardType: String? = null //"0"-不分享赚   "1_money" 赚xxx元    "2_point"赚xx积分   都没有就是赚
    var productRank: RankInfo? = null
    var isYiMei: Boolean? = null
    var isBusinessScope: Boolean? = null //是否是休闲娱乐
    var shopByPicture: List<ProductPosterItem>? = null    //同门店海报列表
    var joinCard: ProductJoinCardInfo? = null // 是否入驻-年服卡/年服套餐/个人不带Key

    var globalStore: GlobalStore? = null// 全城卡信息

    var attribute: List<AttributeItem>? = null//服务说明


    var spellGroup : ProductGrouponInfo? = null //拼团信息

    var experienceReport:ExperienceReport?=null//体检报告信息

    /**
     * Returns the first promotion, or null when the list is null or empty.
     */
    fun mainPromotion(): PromotionItem? = promotions?.firstOrNull()


    companion object {
        // A fixed serial version id keeps serialized forms compatible while the fields stay
        // compatible.
        private const val serialVersionUID = -90000062L
    }

    /**
     * This is true whenever joinCard is non-null, whatever it contains.
     */
    fun showJoinCard() : Boolean {
        return joinCard != null
    }
}

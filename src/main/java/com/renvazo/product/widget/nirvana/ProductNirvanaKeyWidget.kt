/*
 * Maps magic-widget names to the View classes that render them, and removes repeated dividers from
 * a widget list. The map is keyed by each name's String.hashCode() and is filled once, when the
 * companion object is first used. Callers must hash a widget name the same way to find its view
 * class. Because SparseArray.append falls back to put for a key that already exists, a later name
 * with the same hash code would replace the earlier entry.
 */
package com.renvazo.product.widget.nirvana

import android.util.SparseArray
import android.view.View

import com.renvazo.magic.product.model.ProductDetailMagicWidget
import com.renvazo.product.widget.nirvana.groupon.ProductGrouponJoinView

import java.util.ArrayList

class ProductNirvanaKeyWidget {
    companion object {
        @JvmStatic
        val mKeyWidgetMap = SparseArray<Class<out View>>()

        /**
         * 删除重复的分割线
         */
        @JvmStatic
        fun filterDivider(widgets: List<ProductDetailMagicWidget<Any>>?): List<ProductDetailMagicWidget<Any>> {
            // The result is always a new list. A null input gives an empty list, and the input
            // list is never changed.
            val list = ArrayList<ProductDetailMagicWidget<Any>>()
            widgets?.forEach {
                // preWidget is the last widget already kept, not the previous input item. That is
                // why the first widget is always kept.
                var preWidget = if (list.size > 0) list[list.size - 1] else null
                if (preWidget == null) {
                    list.add(it)
                    return@forEach
                }
                // Skips the widget only when both it and the last kept widget are PrimaryDivider,
                // or both are SecondaryDivider. For example, [Primary, Primary, Primary,
                // Secondary, Primary] becomes [Primary, Secondary, Primary]: a run of three
                // collapses to one, while mixed neighbouring dividers stay.
                if ((preWidget.name == "PrimaryDivider"
                                || preWidget.name == "SecondaryDivider")
                        && it.name == preWidget.name) {
                    //不添加
                    return@forEach

                }
                list.add(it)
            }
            return list
        }

        /**
         * Runs on first access to the companion, and calling filterDivider counts as access.
         * Entries go in by hash code; append is cheap when keys arrive in ascending order and
         * otherwise does a sorted insert.
         */
        init {
            mKeyWidgetMap.append("ProductTag".hashCode(), ProductNirvanaRecommendTagView::class.java)//推荐标签
            mKeyWidgetMap.append("ProComments".hashCode(), ProductNirvanaCommentView::class.java)//评论
            mKeyWidgetMap.append("ProductProjects".hashCode(), ProductNirvanaProjectsView::class.java)//项目列表组件
            mKeyWidgetMap.append("ArtisanShop".hashCode(), ProductNirvanaShopView::class.java)//店铺信息模块

            //该魔方组件数据样式和"ArtisanShop"一样，这里直接复用
            mKeyWidgetMap.append("ArtisanEnterpriseShop_".hashCode(), ProductNirvanaEnterpriseShopView::class.java)//入驻商家选择区块
            // Shares ProductNirvanaShopView with "ArtisanShop", so both names render through the
            // same view.
            mKeyWidgetMap.append("YiMeiArtisanShop".hashCode(), ProductNirvanaShopView::class.java)//美发-店铺信息模块

            mKeyWidgetMap.append("SelectSku".hashCode(), ProductNirvanaSkuView::class.java)//规格选择

            // Product price and activity price ("ProActivityPrice") both render through
            // ProductNirvanaPriceView.
            mKeyWidgetMap.append("ProProductPrice".hashCode(), ProductNirvanaPriceView::class.java)//产品通用价格
            mKeyWidgetMap.append("ProActivityPrice".hashCode(), ProductNirvanaPriceView::class.java)//活动通用价格
            mKeyWidgetMap.append("ProductCarousel".hashCode(), ProductNirvanaCoverView::class.java)//封面图片
            mKeyWidgetMap.append("ProductTitle".hashCode(), ProductNirvanaTitleView::class.java)//title标题
            mKeyWidgetMap.append("ActSubtitle".hashCode(), ProductNirvanaActivateView::class.java)//活动标题
            mKeyWidgetMap.append("CouponsList".hashCode(), ProductNirvanaCouponView::class.java)//优惠券组
            mKeyWidgetMap.append("SkuGroups".hashCode(), ProductNirvanaSkuGroupsView::class.java)//规格
            mKeyWidgetMap.append("Promotion".hashCode(), ProductNirvanaPromotionView::class.java)//单品服务标题等信息展示
            mKeyWidgetMap.append("MixtureProductDesc".hashCode(), ProductNirvanaDescView::class.java)//图文详情
            mKeyWidgetMap.append("ShopScheduleCard".hashCode(), ProductNirvanaShopScheduleCardView::class.java)//排期信息
            mKeyWidgetMap.append("GoldenCard".hashCode(), ProductNirvanaGoldenCardDiscountWidget::class.java)//金卡减免
            mKeyWidgetMap.append("ListRank".hashCode(), ProductNirvanaHotListView::class.java)//排行榜(美发）
            mKeyWidgetMap.append("ServiceTypeAddress".hashCode(), ProductNirvanaServiceTypeView::class.java)//选择地址
            mKeyWidgetMap.append("UnitJoinCard".hashCode(), ProductNirvanaJoinCardView::class.java)//单品服务用户加入
            mKeyWidgetMap.append("HuaBeiPay".hashCode(), ProductNirvanaAliCreditView::class.java)//单品花呗
            mKeyWidgetMap.append("ShiWuAddress".hashCode(), ProductNirvanaEntityAddressView::class.java)//实物邮寄地址
            mKeyWidgetMap.append("ShiWuTax".hashCode(), ProductNirvanaEntityTaxView::class.java)//实物商品税费
            mKeyWidgetMap.append("ShiWuPostalDue".hashCode(), ProductNirvanaEntityPostalDueView::class.java)//实物商品邮费等
            mKeyWidgetMap.append("ProductAttributes".hashCode(), ProductNirvanaProductAttributesView::class.java)//商品属性,如：2-11月 可约
            mKeyWidgetMap.append("ShiwuPromiseDetail".hashCode(), ProductNirvanaPromiseDetailView::class.java)//实务商品承诺详情
            mKeyWidgetMap.append("ProExperienceReport".hashCode(), ProductNirvanaExperienceReportView::class.java)//体验报告 实务
            mKeyWidgetMap.append("GrouponCarousel".hashCode(), ProductGrouponJoinView::class.java)//拼团列表
        }
    }
}

/*
 * Builds the price text shown for a product detail. getProductPrice reads the main promotion's
 * type and status, then either formats the product's own min and max price or hands off to one of
 * two helpers that scan the SKU list. Every branch uses the same running min/max scan. Each branch
 * gives one price when the bounds are equal and "min-max" otherwise. The functions read only the
 * data passed in, so call order does not matter.
 */
package com.renvazo.base.product.model

import cn.cyrilin.base.utils.Utils

/**
 * @desc: 产品-涅槃详情
 */

/**
 * 获取产品展示的价格，包含促销价格
 */
fun ProductNirvanaDetailData.getProductPrice(): String {
    // productSubInfo or mainPromotion() may be null; either case gives type and status -1 below,
    // which selects the plain price branch.
    val promotion = productSubInfo?.mainPromotion()
    val activityType = promotion?.activityType ?: -1
    val activityStatus = promotion?.activityStatus ?: -1

    return when {
        // Type 2 is tested before status, so it wins for any status. promotion is non-null here
        // because a missing one gives type -1. A status outside 1..3 then yields an empty string
        // from the helper.
        activityType == 2 -> {
            updateProductPromotionPriceViewData(this, promotion!!)
        }
        // Plain price when there is no promotion or its status lies outside 1..3.
        activityType == -1 || activityStatus < 1 || activityStatus > 3 -> { //普通价格展示
            val minPrice = minPrice ?: 0.0
            val maxPrice = maxPrice ?: 0.0

            // Missing prices count as 0.0, so a min of 10 with no max gives fmtPrice(10.0) rather
            // than a range; equal prices also collapse to one value.
            if (minPrice >= maxPrice) {
                fmtPrice(minPrice)
            } else {
                "${fmtPrice(minPrice)}-${fmtPrice(maxPrice)}"
            }
        }
        else -> { //活动价格展示
            // Reached for any type other than 2 with status 1, 2 or 3.
            getNormalActivityPrice(this, promotion!!)
        }
    }
}

/**
 * 普通活动价格,产品底部价格展示
 */
fun getNormalActivityPrice(pnDetail: ProductNirvanaDetailData, promotion: PromotionItem): String {
    val promotionStatus = promotion.activityStatus

    // Statuses 1 and 2 compute both a list-price range and a promotion-price range, but only the
    // first string passed to updateProductNormalPriceViewData comes back, so the caller gets the
    // list-price range.
    if (promotionStatus == 1 || promotionStatus == 2) {
        var minPrice = 0.0
        var maxPrice = 0.0

        // The first SKU seeds both bounds, and a bound still at 0.0 is re-seeded by the next
        // price. After seeding, the min skips non-positive prices, so prices 0, 5, 3 give min 3
        // and max 5. With null or empty skus both bounds stay 0.0.
        pnDetail.skus?.map { skuInfo ->
            val price = skuInfo.price
            if (minPrice == 0.0) {
                minPrice = price
            }
            if (maxPrice == 0.0) {
                maxPrice = price
            }

            if (minPrice > price && price > 0) {
                minPrice = price
            }
            if (maxPrice < price) {
                maxPrice = price
            }
        }

        // Bounds 3 and 5 give "3-5" in fmtPrice form; equal bounds give a single price.
        val price = if (maxPrice > minPrice) "${fmtPrice(minPrice)}-${fmtPrice(maxPrice)}" else "${fmtPrice(minPrice)}"

        var minPromotionPrice = 0.0
        var maxPromotionPrice = 0.0
        // Only SKUs whose own promotion status is 1..3 enter this range; a missing promotion price
        // counts as 0.0.
        pnDetail.skus?.map { skuQuery ->
            val _activityStatus = skuQuery.promotion?.activityStatus ?: -1
            if (_activityStatus >= 1 && _activityStatus <= 3) {
                val promotionPrice = skuQuery.promotion?.price ?: 0.0
                if (minPromotionPrice == 0.0) {
                    minPromotionPrice = promotionPrice
                }
                if (minPromotionPrice > promotionPrice && promotionPrice > 0) {
                    minPromotionPrice = promotionPrice
                }
                if (maxPromotionPrice == 0.0) {
                    maxPromotionPrice = promotionPrice
                }
                if (maxPromotionPrice < promotionPrice) {
                    maxPromotionPrice = promotionPrice
                }
            }
        }
        val promotionPriceStr = if (maxPromotionPrice > minPromotionPrice) "${fmtPrice(minPromotionPrice)}-${fmtPrice(maxPromotionPrice)}" else "${fmtPrice(minPromotionPrice)}"
        return updateProductNormalPriceViewData(price, "", promotionPriceStr)

    } else {
        var minPrice = 0.0
        var maxPrice = 0.0
        pnDetail.skus?.map { skuQuery ->
            val _activityStatus = skuQuery.promotion?.activityStatus ?: -1
            // For other statuses each SKU shows its promotion price when its own status is 3 and
            // its list price otherwise, mixing both into one range.
            val price = when (_activityStatus) {
                3 -> { //取活动价
                    skuQuery.promotion?.price ?: 0.0
                }
                else -> {
                    skuQuery.price
                }
            }
            if (minPrice == 0.0) {
                minPrice = price
            }
            if (minPrice > price && price > 0) {
                minPrice = price
            }
            if (maxPrice == 0.0) {
                maxPrice = price
            }
            if (maxPrice < price) {
                maxPrice = price
            }
        }
        val price = if (maxPrice > minPrice) "${fmtPrice(minPrice)}-${fmtPrice(maxPrice)}" else "${fmtPrice(minPrice)}"


        // Separate scan over list prices only, independent of the mixed range above.
        var minMarketPrice = 0.0
        var maxMarketPrice = 0.0

        pnDetail.skus?.map { skuQuery ->
            val marketPrice = skuQuery.price

            if (minMarketPrice == 0.0) {
                minMarketPrice = marketPrice
            }

            if (minMarketPrice > marketPrice && marketPrice > 0) {
                minMarketPrice = marketPrice
            }

            if (maxMarketPrice == 0.0) {
                maxMarketPrice = marketPrice
            }

            if (maxMarketPrice < marketPrice) {
                maxMarketPrice = marketPrice
            }

        }

        val realMaxPriceStr = "${fmtPrice(minMarketPrice)}-${fmtPrice(maxMarketPrice)}"
        val realMinPriceStr = fmtPrice(minMarketPrice)
        // The range string is used only when the bounds differ.
        val priceRealPrice = if (maxMarketPrice > minMarketPrice) realMaxPriceStr else realMinPriceStr
        // The list-price range goes in as the second argument, but the value returned is the mixed
        // range computed above.
        return updateProductNormalPriceViewData(price, priceRealPrice, "")
    }
}

/**
 *  更新产品国补价格显示UI
 */
private fun updateProductPromotionPriceViewData(detailData: ProductNirvanaDetailData, item: PromotionItem): String {

    // Statuses 1 and 2 both format the list-price range, status 3 mixes per-SKU promotion prices,
    // and any other status yields an empty string.
    return when (item.activityStatus) {
        1 -> {
            var minPrice = 0.0
            var maxPrice = 0.0
            detailData.skus?.map {
                val price = it.price
                if (minPrice == 0.0) {
                    minPrice = price
                }
                if (maxPrice == 0.0) {
                    maxPrice = price
                }

                if (minPrice > price && price > 0) {
                    minPrice = price
                }
                if (maxPrice < price) {
                    maxPrice = price
                }
            }


            val price = if (maxPrice > minPrice) "${fmtPrice(minPrice)}-${fmtPrice(maxPrice)}" else "${fmtPrice(minPrice)}"
            price
        }
        2 -> {
            var minPrice = 0.0
            var maxPrice = 0.0
            detailData.skus?.map {
                val price = it.price
                if (minPrice == 0.0) {
                    minPrice = price
                }
                if (maxPrice == 0.0) {
                    maxPrice = price
                }
                if (minPrice > price && price > 0) {
                    minPrice = price
                }
                if (maxPrice < price) {
                    maxPrice = price
                }
            }
            val price = if (maxPrice > minPrice) "${fmtPrice(minPrice)}-${fmtPrice(maxPrice)}" else "${fmtPrice(minPrice)}"
            price


        }
        3 -> {
            var minPrice = 0.0
            var maxPrice = 0.0

            detailData.skus?.map {
                val promotionStatus = it.promotion?.activityStatus ?: -1
                // Under main status 3, a SKU whose own status is not 3 keeps its list price.
                val price = when (promotionStatus) {
                    3 -> { //取活动价
                        it.promotion?.price ?: 0.0
                    }
                    else -> {
                        it.price
                    }
                }

                if (minPrice == 0.0) {
                    minPrice = price
                }
                if (maxPrice == 0.0) {
                    maxPrice = price
                }

                if (minPrice > price && price > 0) {
                    minPrice = price
                }
                if (maxPrice < price) {
                    maxPrice = price
                }
            }
            val price = if (maxPrice > minPrice) "${fmtPrice(minPrice)}-${fmtPrice(maxPrice)}" else "${fmtPrice(minPrice)}"
            price
        }
        else -> ""
    }
}

/**
 * Null is formatted as 0.0.
 */
private fun fmtPrice(price: Double?): String {
    return Utils.autoFormatPrice(price ?: 0.0, false)
}

private fun updateProductNormalPriceViewData(price: String, marketPrice: String, prePrice: String): String {
    return price
}

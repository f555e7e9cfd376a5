/*
 * Immutable, Serializable result for one SKU: its after-coupon data, coupon strings and optional
 * combo products.
 */
package com.renvazo.product.data.protocol

import com.renvazo.base.product.model.AfterCouponData
import com.renvazo.base.product.model.ComboProduct

import java.io.Serializable

data class SkuAfterCouponData(val skuId:String,val afterCoupon:AfterCouponData, val coupons: List<String>, val addtionalProducts: List<ComboProduct>?) :Serializable

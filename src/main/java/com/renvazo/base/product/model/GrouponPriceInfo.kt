/*
 * Holds one mutable group identity price, starting at 0.0 until set.
 */
package com.renvazo.base.product.model

import java.io.Serializable

class GrouponPriceInfo : Serializable {
  /**
   * 群身份价格
   */
  var userIdentityPrice: Double = 0.toDouble()
}

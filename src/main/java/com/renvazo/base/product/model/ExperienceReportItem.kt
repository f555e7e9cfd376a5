/*
 * Carries one report entry as mutable nullable strings, all null until set, covering user, image,
 * SKU and satisfaction details.
 */
package com.renvazo.base.product.model

import java.io.Serializable

class ExperienceReportItem : Serializable {
  var headerPic: String? = null
  var nick: String? = null
  var imageUrl: String? = null
  var skuName: String? = null
  var createdTime: String? = null
  var productDescribe: String? = null
  var satisfactionLabel: String? = null
  var id: String? = null
}

/*
 * Groups product and shop counts with a nullable list of report items.
 */
package com.renvazo.base.product.model

import java.io.Serializable

class ExperienceReport : Serializable {
  var productCount = 0
  var shopCount = 0
  var reports: List<ExperienceReportItem>? = null
}

/*
 * Holds a home widget cell's description, layout, data source and product list.
 */
package com.renvazo.widget.model

class StudioProductsData : HomeWidgetBaseCellData() {

    var des: String? = null

    var layout: String? = null

    var datasource: String? = null

    var products: List<SimpleStudioProductEntity>? = null
}

/*
 * Home cell that holds the quick-reserve entries; its list has a private setter.
 */
package com.renvazo.widget.model

//快速预约
class QuickReserveData : HomeWidgetBaseCellData() {

    var list: List<QuickReserve>? = null
        private set
}

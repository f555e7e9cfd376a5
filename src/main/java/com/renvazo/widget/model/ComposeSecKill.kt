/*
 * Cell holding a list of child widgets, assignable only inside this class.
 */
package com.renvazo.widget.model

class ComposeSecKill : HomeWidgetBaseCellData() {
    // 数据源数组
    var widgets: List<HomePageWidget<*>>? = null
        private set

}

/*
 * Holds the bottom bar background plus selected and unselected strings for five tabs, numbered 0
 * to 4.
 */
package com.renvazo.widget.model

class TabBarSkinConfig : HomeWidgetBaseCellData() {

    var bottomBackGround: String? = null

    /**
     * Declared val with null, so Kotlin code cannot assign them.
     */
    val tab_0_select: String? = null

    val tab_0_unselect: String? = null

    val tab_1_select: String? = null

    val tab_1_unselect: String? = null

    val tab_2_select: String? = null

    val tab_2_unselect: String? = null

    val tab_3_select: String? = null

    val tab_3_unselect: String? = null

    val tab_4_select: String? = null

    val tab_4_unselect: String? = null
}

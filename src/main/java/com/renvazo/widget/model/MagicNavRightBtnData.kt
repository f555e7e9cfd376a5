/*
 * Data for the small icon on the right of the magic-wand nav bar; it counts as present if it has
 * an image or a title.
 */
package com.renvazo.widget.model

import cn.cyrilin.base.utils.EmptyUtils

/**
 * 魔法棒导航栏右边小图标
 */
data class MagicNavRightBtnData(val title: String) : HomeWidgetSingleImageData() {

    fun isNotEmpty(): Boolean {
        return (EmptyUtils.isNotEmpty(widgetImage) || EmptyUtils.isNotEmpty(title))
    }
}

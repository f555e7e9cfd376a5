/*
 * Popup image, click-through URL and a daily display count.
 */
package com.renvazo.widget.model

class GiftListPopupInfo {
    //氛围弹框图片url
    var popupImg: String? = null

    //氛围弹框点击跳转url
    var popupUrl: String? = null

    //氛围弹框每天显示次数
    var everyDayShowCount: Int = 0
}

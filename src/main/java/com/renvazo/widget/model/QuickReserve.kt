/*
 * One quick-reserve entry with an image, a title, a subtitle and a link target.
 */
package com.renvazo.widget.model

class QuickReserve {

    var imageUrl: String? = null

    var title: String? = null

    var subTitle: String? = null
    /**
     * 跳转
     */
    var openUrl: String? = null

}

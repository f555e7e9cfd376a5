/*
 * Read-only summary of a studio product, with its prices kept as strings; every setter is private,
 * and studioName is taken from the nested studioInfo.
 */
package com.renvazo.widget.model

import com.renvazo.factory.data.protocol.search.StudioInfo

class SimpleStudioProductEntity {

    var id: String? = null
        private set

    var coverPic: String? = null
        private set

    var price: String? = null
        private set

    var marketPrice: String? = null
        private set
    /**
     * 门店信息
     */
    var studioInfo: StudioInfo? = null
        private set

    var name: String? = null
        private set

    var activeTagName: String? = null
        private set

    var timeLabel: String? = null
        private set

    /**
     * Reads through studioInfo, so studioInfo must be set before this is accessed.
     */
    val studioName: String?
        get() = studioInfo!!.studioName
}

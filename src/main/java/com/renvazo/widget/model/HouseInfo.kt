/*
 * A selectable tag with an id, text and a selected flag.
 */
package com.renvazo.widget.model

import java.io.Serializable

class HouseInfo : Serializable {
    var tagId: String? = null
    var tagText: String? = null
    var isSelect: Boolean = false

}

/*
 * Serializable holder of a tag's level type, icon, width and height.
 */
package com.renvazo.base.search.model

import java.io.Serializable

class ImageTagEntity : Serializable {
    var levelType: String? = null
    var icon: String? = null
    var width: Int? = 0
    var height: Int? = 0
}

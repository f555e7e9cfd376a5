/*
 * An item counts as enabled only when enable equals 1; null means off.
 */
package com.renvazo.widget.model

class ApmMagicConfigItem {
    var enable: Int? = 0
    var apiCode:String? = null
    fun isEnable(): Boolean {
        return (enable ?: 0) == 1
    }
}

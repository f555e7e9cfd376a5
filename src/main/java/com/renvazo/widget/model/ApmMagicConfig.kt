/*
 * Groups the optional on/off settings for four monitored areas.
 */
package com.renvazo.widget.model

class ApmMagicConfig {
    var anr: ApmMagicConfigItem? = null
    var api: ApmMagicConfigItem? = null
    var crash: ApmMagicConfigItem? = null
    var blankPage: ApmMagicConfigItem? = null
}

/*
 * Serializable entry combining nullable name and spm strings with nullable ControlWidgetData.
 */
package com.renvazo.search.data

import com.renvazo.search.data.protocol.ControlWidgetData
import java.io.Serializable

data class SearchOptionData(
        var name: String?,
        var data: ControlWidgetData?,
        var spm: String?
) : Serializable

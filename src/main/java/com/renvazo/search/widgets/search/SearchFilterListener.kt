/*
 * Callback that FilterAdapter invokes with a tapped tag and its bind-time position.
 */
package com.renvazo.search.widgets.search

import com.renvazo.search.data.protocol.ControlWidgetData

interface SearchFilterListener {
    fun onTagClick(data: ControlWidgetData?, position: Int)

}

/*
 * Serializable agent record whose helper builds a display label from the name.
 */
package com.renvazo.base.product.model

import cn.cyrilin.base.utils.EmptyUtils
import java.io.Serializable

class AgentData : Serializable {
    var agentId: String? = null // 摄影师ID
    var agentName: String? = null // 摄影师昵称

    var distributed: Boolean = false //是否分销


    /**
     * Returns the name plus a fixed suffix, or an empty string when EmptyUtils finds no name.
     */
    fun displayAgentName(): String {
        return if (EmptyUtils.isNotEmpty(this.agentName)) {
            this.agentName + "推荐"
        } else {
            ""
        }
    }

    companion object {
        private const val serialVersionUID: Long = -90000089L
    }
}

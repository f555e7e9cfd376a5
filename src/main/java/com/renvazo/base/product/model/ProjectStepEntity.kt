/*
 * Serializable project step: consumption, unit, product name, desc and effect default to empty,
 * but name, picUrl and workTime must be passed.
 */
package com.renvazo.base.product.model

import java.io.Serializable

data class ProjectStepEntity(
    val consumption: String? = "",
    val consumptionUnit: String? = "",
    val productName: String? = "",
    val name: String?,
    val picUrl: String,
    val desc: String? = "",
    val effect: String? = "",
    val workTime: String?
) : Serializable {
    companion object {
        private const val serialVersionUID = -90000063L
    }
}

/*
 * Serializable city tag whose city text is shown and whose code identifies it.
 */
package com.renvazo.live.config.model

import java.io.Serializable

data class CityTagEntity(
    val city: String = "",
    val code: String = ""
) : Serializable

/*
 * Serializable tag pairing a name with a code, both defaulting to empty strings.
 */
package com.renvazo.live.config.model

import java.io.Serializable

data class LiveTagEntity(

    val name: String = "",

    val code: String = "",

) : Serializable

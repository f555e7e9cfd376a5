/*
 * Wraps a string map in a Serializable class for use in an Intent. map starts as null.
 */
package com.renvazo.community.data.protocol

import java.io.Serializable

/**
 * 在 Intent 中传递的筛选参数（artisan_quary_params）。
 */
class SerializableMap : Serializable {
    var map: MutableMap<String, String>? = null
}

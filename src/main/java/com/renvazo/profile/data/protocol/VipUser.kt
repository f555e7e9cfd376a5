/*
 * Immutable value of three strings, code, name and icon, compared field by field.
 */
package com.renvazo.profile.data.protocol

data class VipUser(
        val code: String,
        val name: String,
        val icon: String
)

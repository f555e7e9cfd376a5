package com.renvazo.base.exts

import java.io.Serializable

/**
 * One run of styled text for {@link textStyles}: its text, colour ("#RRGGBB"), size in dp (0 keeps
 * the view's), boldness and the link it opens when tapped (none when empty).
 */
data class TextStyle(
    val text: String = "",
    val color: String? = null,
    val size: Int = 0,
    val isBold: Boolean = false,
    val openUrl: String? = null
) : Serializable

/*
 * Wraps a mode string and tests it against three exact, case-sensitive values.
 */
package com.renvazo.community.media.preview

data class PreviewMode(val mode: String) {
    fun pickMode() = "pick" == mode
    fun pickPreview() = "pickPreview" == mode
    fun preview() = "preview" == mode
}

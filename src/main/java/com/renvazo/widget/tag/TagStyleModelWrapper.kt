/*
 * Matches one list entry, keeping only its nested data object.
 */
package com.renvazo.widget.tag

data class TagStyleModelWrapper(val data: TagStyleModel?)

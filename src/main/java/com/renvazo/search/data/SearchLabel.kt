/*
 * Serializable, mutable record of an Int type plus nullable color, label and style strings.
 */
package com.renvazo.search.data

import java.io.Serializable

data class SearchLabel (var type :Int,var color: String?,var label :String?,var style: String?) : Serializable

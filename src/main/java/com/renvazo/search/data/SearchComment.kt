/*
 * Serializable, mutable holder of a nullable content string and headPic string.
 */
package com.renvazo.search.data

import java.io.Serializable

data class SearchComment(var content: String?, var headPic: String?) : Serializable

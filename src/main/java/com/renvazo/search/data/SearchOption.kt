/*
 * Serializable pairing of a nullable word with a nullable list of SearchOptionData entries.
 */
package com.renvazo.search.data

import java.io.Serializable

data class SearchOption(var word: String?, var data: List<SearchOptionData>?) : Serializable

/*
 * Immutable pair of a category code and its display name.
 */
package com.renvazo.search.collection.common.api.model

data class CategoryInfo(val code: String, val name: String)

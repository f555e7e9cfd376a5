/*
 * Generic wrapper holding a list of widgets of type T.
 */
package com.renvazo.search.collection.common.api.model

data class MagicData<T>(val widgets: List<T>)

/*
 * Generic pairing of a widget name with its payload of type T.
 */
package com.renvazo.search.collection.common.api.model

data class MagicWidgetItem<T>(val name: String, val data: T)

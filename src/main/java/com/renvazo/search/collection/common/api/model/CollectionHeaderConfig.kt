/*
 * Header content for a collection page, each part optional; HeaderView.fillData displays it.
 */
package com.renvazo.search.collection.common.api.model

data class CollectionHeaderConfig(val title: String?,
                                  val subTitle: String?,
                                  val bgImage: String?)

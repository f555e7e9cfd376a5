/*
 * One page of live products from LiveProductApi.list, with counts.
 */
package com.renvazo.product.live

data class LiveProductListData(
        val page: Int? = 0,
        val items: Int?,
        val itemsPerPage: Int?,
        val data: List<LiveProductInfo>)

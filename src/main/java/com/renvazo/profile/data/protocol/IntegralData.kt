/*
 * Carries one page of IntegralItem results together with read-only paging indexes, counts and
 * neighbouring page numbers.
 */
package com.renvazo.profile.data.protocol

data class IntegralData(
    val beginIndex: Int,
    val endIndex: Int,
    val items: Int,
    val itemsPerPage: Int,
    val length: Int,
    val nextPage: Int,
    val offset: Int,
    val page: Int,
    val pages: Int,
    val previousPage: Int,
    val data: List<IntegralItem>)

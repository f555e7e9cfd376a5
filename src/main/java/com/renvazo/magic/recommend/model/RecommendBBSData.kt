package com.renvazo.magic.recommend.model

/**
 *
<pre>
    Description	: 新首页推荐acs数据
</pre>
 */
data class RecommendBBSData (
        val itemsPerPage: Int,
        val page: Int,
        val items: Int,
        var data: List<RecommendBBS>?)

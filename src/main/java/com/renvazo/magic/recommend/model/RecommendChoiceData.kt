/*
 * Holds a list of product search results plus a next-page number, which defaults to zero.
 */
package com.renvazo.magic.recommend.model

import com.renvazo.search.data.SearchResultProduct

/**
 *
<pre>
    Description	: 新首页单独数据结构
</pre>
 */
class RecommendChoiceData {
    var data: List<SearchResultProduct>? = null
    var nextPage: Int = 0
}

/*
 * Shares a search keyword and image-category flag through mutable companion fields, one copy per
 * process.
 */
package com.renvazo.search

class SearchParamsData {
    companion object {
        var keyWord:String? = null
        var showImageCateGory = false
    }

}

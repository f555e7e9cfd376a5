/*
 * Event carrying a nullable search keyword and a nullable app word.
 */
package com.renvazo.event

class SearchKeywordUpdate(

    var keyword: String?,

    var appWord: String?
)

/*
 * Search association result: one cross-search entry and a self-search list, both nullable.
 */
package com.renvazo.factory.data.protocol.search

class AssociateWordData {

    var crossSearch : AssociateWordEntity? = null

    var selfSearch : List<AssociateWordEntity>? = null
}

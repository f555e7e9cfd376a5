/*
 * Holds a sign prompt's title and link, and a forceSign flag that defaults to false rather than
 * null.
 */
package com.renvazo.base.checkout

class AgreementSign {
    var title: String? = null
    var url: String? = null
    var forceSign: Boolean? = false
}

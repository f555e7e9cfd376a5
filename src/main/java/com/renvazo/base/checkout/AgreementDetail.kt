/*
 * Holds an agreement's title, body text and style hints, all nullable.
 */
package com.renvazo.base.checkout

class AgreementDetail {
    var title: String? = null
    var content: String? = null
    var style: String? = null
    var styleUrl: String? = null
}

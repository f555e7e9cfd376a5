/*
 * Holds the ccbPayStr string as its only nullable field.
 */
package com.renvazo.pay.data.protocol

class PayCcbBean {

    var ccbPayStr: String? = null
}

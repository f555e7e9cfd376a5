/*
 * Holds the nullable invokeFlag from the availability-check endpoint.
 */
package com.renvazo.common.contact.api

class PrivacyNumberEnableInfo {
    var invokeFlag: Boolean? = null
}

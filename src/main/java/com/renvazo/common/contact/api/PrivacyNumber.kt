/*
 * Holds the phoneX value from the privacy-number query, null until set.
 */
package com.renvazo.common.contact.api

class PrivacyNumber {
    var phoneX: String? = null
}

/*
 * Carries a package flag that defaults to true and an optional freight text.
 */
package com.renvazo.base.checkout

class FreightInfo {
    var isPackage = true
    var freightInfo: String? = null
}

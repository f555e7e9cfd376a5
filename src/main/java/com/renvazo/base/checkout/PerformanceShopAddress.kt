/*
 * Holds a shop's address details, with coordinates stored as strings that must be parsed before
 * use as numbers.
 */
package com.renvazo.base.checkout

class PerformanceShopAddress {
    var addressId: String = ""
    var latitude: String = ""
    var longitude: String = ""
    var address: String = ""
    var city: String = ""
    var location: String = ""
    var desc: String = ""
    var serviceAddressType: String = ""

    var phone: String = ""
}

/*
 * One latitude/longitude pair of a business area's range, both kept as nullable strings.
 */
package com.renvazo.address.data.protocol

class BusinessAreaPoint {
    var latitude //纬度
            : String? = null
    var longitude //经度
            : String? = null

}

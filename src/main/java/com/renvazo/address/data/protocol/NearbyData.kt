/*
 * Carries the title and target URL of a popup's button.
 */
package com.renvazo.address.data.protocol

class NearbyData {

    var buttonTitle //pop提示按钮的title
            : String? = null
    var openUrl //pop提示按钮的跳转地址
            : String? = null

}

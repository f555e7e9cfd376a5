/*
 * Pre-submit order data: freight, activity name and an optional advertised prepaid card.
 */
package com.renvazo.order.data.protocol

class PreSubmitData {
    //运费
    var freight: FreightEntity? = null
    var activityName = ""
    //广告卡
    var advertiseInfo: PrePayCardEntity? = null
}

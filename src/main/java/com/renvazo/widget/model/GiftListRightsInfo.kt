/*
 * Holds a gift package's status, timing and rights, and derives its day-count text and countdown
 * flags by comparing millisecond fields with the current clock. descText and the two countdown
 * checks test the same conditions, and each reads the clock separately.
 */
package com.renvazo.widget.model

class GiftListRightsInfo {
    //优惠券礼包名字
    var giftName: String? = null

    //活动id
    var activityCode: String? = null

    var id: String? = null

    //状态 0：未开始 1：进行中 2：已领取完 3：已经结束
    var giftStatusView: Int = 0

    //领取结束时间 ，毫秒
    var receiveCountdown: Long = 0

    //领取时间 ，毫秒
    var startTime: Long = 0

    //下面各种优惠券对象
    var giftRightsList: List<GiftListRightEntity>? = null

    //已经领取了
    var receivedGift: Boolean = false

    //结束时间 毫秒
    var endTime: Long = 0

    //权益可用时间
    val descText: String get() {
        if (giftStatusView == 0 && startTime > System.currentTimeMillis()) {
            //没开始
            val tq = (startTime - System.currentTimeMillis()) / 1000 / 60 / 60 / 24
            // Not started: 30 hours before startTime truncates to 1 day, while under 24 hours
            // gives 0 and the opening-soon text.
            return if (tq == 0L) "权益即将开启，记得来领取" else "还有" + tq + "天权益开启"
        } else if (giftStatusView == 1 && !receivedGift && endTime > System.currentTimeMillis()) {
            //没领取正在进行，倒计时时间当天的话是还剩天，第二天开始是还剩多少天
            val tq = (endTime - System.currentTimeMillis()) / 1000 / 60 / 60 / 24
            // In progress and unclaimed: under a full day left gives empty text, which is the case
            // where needCountDown is true.
            return if (tq > 0) "还剩" + tq + "天可领" else ""
        } else {
            //不显示
            return ""
        }
    }

    /**
     * True only while not started and less than a full day before startTime.
     */
    fun needCountDownStart(): Boolean = if (giftStatusView == 0 && startTime > System.currentTimeMillis()) {
        val tq = (startTime - System.currentTimeMillis()) / 1000 / 60 / 60 / 24
        tq <= 0
    } else {
        false
    }


    /**
     * True only while in progress, unclaimed and less than a full day before endTime.
     */
    fun needCountDown(): Boolean = if (giftStatusView == 1 && !receivedGift && endTime > System.currentTimeMillis()) {
        val tq = (endTime - System.currentTimeMillis()) / 1000 / 60 / 60 / 24
        tq <= 0
    } else {
        false
    }

}

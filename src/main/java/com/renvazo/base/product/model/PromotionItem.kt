/*
 * Serializable promotion record whose helper methods build a display date range from the activity
 * status and test the type and status codes.
 */
package com.renvazo.base.product.model

import java.io.Serializable

data class PromotionItem(
        val price: Double? = 0.0,
        val activityEndTime: String?,
        val activityStartTime: String?,
        val countDown: Long?,
        val activityStatus: Int? = 0,
        val activityType: Int? = -1,
        val id: String?,
        val openUrl: String?,
        val ribbonUrl: String?,
        val themeBackground: String?,
        val topicImg: String?,
        val tagName: String?,
        val typeName: String?,
        val typeCode: String?,
        val desc: String?,
        val explainDesc: String?,
        val collectBillUrlName: String?,
        val collectBillUrl: String?,
        val tags: MutableList<PromotionTagEntity>?): Serializable {


    fun getShowDate():String?{
        // Statuses 1 through 3 get a labelled range of start and end, each cut by getShortDate;
        // any other or null status yields an empty string, not null.
        if(activityStatus!=null && activityStatus in 1..3){
            return "活动时间："+ getShortDate(activityStartTime)+"-"+ getShortDate(activityEndTime)
        }
        return ""

    }

    // Keeps only the first 10 characters (the date part) of a longer value
    private fun getShortDate(dateTime:String?):String{
        if(dateTime!=null && dateTime.length>10){
            return dateTime.substring(0,10)
        }
        // Null becomes an empty string, so the range text never contains the word null.
        return dateTime?:""
    }

    fun isBigSale(): Boolean {
        return this.activityType == 2
    }

    /**
     * A null status gives false.
     */
    fun isActive(): Boolean {
        return this.activityStatus == 3
    }

    companion object {
        private const val serialVersionUID = -93725755L
    }
}

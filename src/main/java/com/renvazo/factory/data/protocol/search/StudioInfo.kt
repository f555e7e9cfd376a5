/*
 * Serializable studio record with scores and status flags, plus a helper that joins the three
 * score strings into one display line.
 */
package com.renvazo.factory.data.protocol.search

import cn.cyrilin.base.utils.StringUtil

import java.io.Serializable

data class StudioInfo(
        var serviceScore: String,
        var skillScore: String,
        var timeScore: String,
        var studioCode: String,
        var studioLogo: String,
        var shopScore: Float,
        var studioName: String,
        var artisanId: String,
        var employeeType: Int,
        var employeeTypeDesc: String,
        var enterpriseFlag: Int,
        var enterpriseDesc: String,
        var status: Int,
        var onlineSwitch: Int
) : Serializable {

    /**
     * Adds the time, service and skill scores in that order, each as a label, a fullwidth colon
     * and the value, and skips any score that StringUtil.isNotEmpty rejects; the first two scores
     * end with two spaces. Example: time "4.9", service "", skill "5.0" gives "守时：4.9  技术：5.0",
     * and three empty scores give "".
     */
    fun getDSRText() : String {
        val builder = StringBuilder()
        if (StringUtil.isNotEmpty(timeScore)) {
            builder.append("守时")
            builder.append("：")
            builder.append(timeScore)
            builder.append("  ")
        }
        if (StringUtil.isNotEmpty(serviceScore)) {
            builder.append("服务")
            builder.append("：")
            builder.append(serviceScore)
            builder.append("  ")
        }
        if (StringUtil.isNotEmpty(skillScore)) {
            builder.append("技术")
            builder.append("：")
            builder.append(skillScore)
            builder.append("")
        }
        return builder.toString()

    }
}

/*
 * Builds one score line from up to three labelled scores, skipping empty ones and separating with
 * two spaces; trim drops trailing spaces when the last score is missing. Example: skill 4.8 and
 * service 4.9 only give 技术4.8  服务4.9.
 */
package com.renvazo.widget.model

import cn.cyrilin.base.utils.StringUtil

import com.renvazo.factory.data.protocol.search.SearchStudioEntity

class BPavilionData : SearchStudioEntity() {
    override fun getDSRText(): String {
        val builder = StringBuilder()

        if (StringUtil.isNotEmpty(skillScore)) {
            builder.append("技术")
            builder.append(skillScore).append("  ")
        }

        if (StringUtil.isNotEmpty(serviceScore)) {
            builder.append("服务")
            builder.append(serviceScore).append("  ")
        }

        if (StringUtil.isNotEmpty(timeScore)) {
            builder.append("经营")
            builder.append(timeScore)
        }

        return builder.toString().trim()
    }
}

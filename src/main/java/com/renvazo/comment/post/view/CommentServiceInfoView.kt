package com.renvazo.comment.post.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import com.renvazo.comment.R
import com.renvazo.comment.domain.CommentProInfo

/**
 * The service record shown above the comment form (commentPerformanceInfoVo of the pre-info): the
 * project, arrival/start/end times and the service length in its colour.
 */
class CommentServiceInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    init {
        inflate(context, R.layout.comment_post_service_info, this)
    }

    fun fillData(info: CommentProInfo.CommentProInfoData) {
        val performance = info.commentPerformanceInfoVo ?: return
        findViewById<TextView>(R.id.serviceProjectName).text = performance.projectName
        findViewById<TextView>(R.id.serviceTimes).text = listOfNotNull(
            performance.arriveTime?.let { "到达 $it" },
            performance.startServiceTime?.let { "开始 $it" },
            performance.endServiceTime?.let { "结束 $it" }).joinToString("  ")
        val length = findViewById<TextView>(R.id.serviceTimeLength)
        length.text = performance.servicTimeLength
        performance.servicTimeLengthColor?.let {
            try {
                length.setTextColor(Color.parseColor(it))
            } catch (e: IllegalArgumentException) {
                // an unknown colour keeps the default text colour
            }
        }
    }
}

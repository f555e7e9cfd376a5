/*
 * Tracks how many album items and how many videos are selected against fixed caps, and decides
 * whether one more item may be picked. Callers ask canSelected before selecting and then report
 * the change through changeCount, because canSelected only reads the counters and changeCount
 * never checks the caps.
 */
package com.renvazo.community.media.pick

import com.renvazo.base.media.AlbumMedia
import com.renvazo.base.media.AlbumVideoEntity
import com.renvazo.base.toast.ToastUtil
import java.io.Serializable

class MediaPickCount(totalCount: Int, videoCount: Int) : Serializable {
    private var mSelectTotalCount = 0
    private var mSelectVideoCount = 0
    private val mTotalMaxCount = totalCount
    private val mVideoMaxCount = videoCount

    /**
     * Checks run in order and the first failure wins: the total cap, then, for videos only, the
     * video cap, a duration of 2000 to 15000 milliseconds, and a size of at most 314572800 bytes.
     * Any other media passes while the total cap is not reached.
     */
    fun canSelected(media: AlbumMedia?, showTip: Boolean): Boolean{
        if (mSelectTotalCount == mTotalMaxCount) {
            showTip(showTip, "最多可选择${mTotalMaxCount}张图片")
            return false
        }
        if (media is AlbumVideoEntity) {
            if (mSelectVideoCount == mVideoMaxCount) {
                showTip(showTip, "最多可选择${mVideoMaxCount}个视频")
                return false
            }
            val duration = media.duration
            if (duration < 2000) {
                showTip(showTip, "视频太短啦，还不够2秒")
                return false
            }
            if (duration > 15000) {
                showTip(showTip, "视频时长不能超过15秒")
                return false
            }

            val size = media.size
            if (size > 300 * 1024 * 1024) {
                showTip(showTip, "视频大小不能超过300MB")
                return false
            }
        }
        return true
    }

    /**
     * Count is added as given, so +1 selects and -1 deselects.
     */
    fun changeCount(media: AlbumMedia, count: Int) {
        mSelectTotalCount += count
        if (media is AlbumVideoEntity) {
            mSelectVideoCount += count
        }
    }

    private fun showTip(show: Boolean, tip: String) {
        if (show) {
            ToastUtil.show(tip)
        }
    }


    fun getSelectTotalCount(): Int {
        return mSelectTotalCount
    }

    fun getTotalMax(): Int {
        return mTotalMaxCount
    }
}

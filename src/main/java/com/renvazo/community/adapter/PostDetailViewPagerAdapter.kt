/*
 * Supplies ViewPager pages for a post's content items. Position 0 gets a video player page when
 * that item is a video, and every other item gets an image page. The current player is kept in
 * mVideoView so setPause can control it from outside. Taps on either page kind go to the
 * listener's onScanOverall with the item and its position.
 */
package com.renvazo.community.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.viewpager.widget.PagerAdapter

import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Utils

import com.renvazo.common.image.HImageLoader
import com.renvazo.community.R
import com.renvazo.community.data.protocol.PostContentItem
import com.renvazo.community.data.protocol.VideoEntity
import com.renvazo.community.widget.PostDetailVideoImageView
import com.renvazo.community.widget.VideoPlayItemView
import com.renvazo.media.VideoPlayTools

class PostDetailViewPagerAdapter(
        private val mContext: Context,
        private val mPostContentList: List<PostContentItem>?,
        private val mVideoImageListener: PostDetailVideoImageView.OnVideoImageListener?)
    : PagerAdapter() {
    var mVideoView: VideoPlayItemView? = null
    private var videoEntity: VideoEntity? = null

    override fun getCount(): Int = mPostContentList?.size ?: 0

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * Works because instantiateItem returns the page View itself as the key object.
     */
    override fun isViewFromObject(view: View, o: Any): Boolean = view === o

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // getCount is 0 for a null list, so the pager only asks for positions while the list
        // exists.
        val item = mPostContentList!![position]
        val view: View
        // A video item at any position other than 0 falls through to the image layout and shows
        // only its image.
        if (position == 0 && item.isVideo) {
            view = View.inflate(mContext, R.layout.item_community_video_view, null)
            initVideoView(view, item, position)
            container.addView(view)
        } else {
            view = View.inflate(mContext, R.layout.item_community_image_view, null)
            val ivImage = view.findViewById<ImageView>(R.id.image)
            HImageLoader.load(mContext, NetUtils.urlString(item.image, ivImage), R.drawable.icon_empty_image, ivImage)
            ivImage.setOnClickListener {
                mVideoImageListener?.onScanOverall(item, position) }
            container.addView(view)
        }
        return view
    }

    private fun initVideoView(rootView: View, item: PostContentItem, position: Int) {
        mVideoView = rootView.findViewById(R.id.video_play_view)
        val params = mVideoView!!.layoutParams as RelativeLayout.LayoutParams
        params.width = DeviceUtil.getScreenWidth()
        // Keeps a 16:9 box: a 1080-pixel-wide screen gives 1080 * 9 / 16 = 607 pixels, since
        // integer division drops the fraction.
        params.height = params.width * 9 / 16
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
        mVideoView!!.layoutParams = params

        // The entity is built only the first time; later recreations of the video page reuse it
        // and ignore the passed item's image and video.
        if (videoEntity == null) {
            videoEntity = VideoEntity()
            videoEntity!!.thumbnail = item.image
            videoEntity!!.url = item.video
        }
        mVideoView!!.setData(videoEntity)
        // Autoplay only on Wi-Fi
        if (Utils.isWifi())
            // Starts playback two seconds after the page is built.
            mVideoView!!.postDelayed({ mVideoView!!.startPlay() }, 2000)
        mVideoView!!.setOnClickListener {
            mVideoImageListener?.onScanOverall(item, position)
        }
        mVideoView!!.mVideoStartImageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mVideoView!!.onPause()
                // Plays only if the alert is skipped or its first callback runs; the empty second
                // callback leaves the video paused.
                if (VideoPlayTools.needShowPlayAlert())
                    VideoPlayTools.showPlayAlert(mContext, { mVideoView!!.startPlay() }, {})
                else
                    mVideoView!!.startPlay()
            }
        })
        mVideoView!!.mPlayVideoImageView.setOnClickListener {
            if (mVideoView!!.isPlaying) mVideoView!!.pause() else {
                 mVideoView!!.pause()
                 mVideoView!!.start()
            }
        }
    }
    /**
     * POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so instantiateItem
     * runs again.
     */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    /**
     * true pauses a playing video and false resumes a stopped one; other cases do nothing. It
     * expects a video page to have been created, since mVideoView is dereferenced with !!.
     */
    fun setPause(isPause: Boolean) {
        if (isPause && mVideoView!!.isPlaying)
            mVideoView?.pause()
        else if(!isPause && !mVideoView!!.isPlaying)
            mVideoView?.start()
    }
}

/*
 * Shows one live-room card and plays a short muted preview inside it. setData fills the card from
 * a CommunityLiveItemEntity and keeps it for playback. startPlay tears down any old player and
 * builds a VodPlayer on the stored play URL, rendering into the surface above the cover. The
 * player observer hides the cover at the first video frame. Ten seconds after preparing, or on
 * completion, error or bad network, it stops playback and runs the completion callback. The
 * handler and mPlayer are shared by these paths, and detaching the view also stops playback.
 */
package com.renvazo.community.live

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.NetUtils

import com.renvazo.common.image.HImageLoader
import com.renvazo.community.R
import com.renvazo.community.data.protocol.CommunityLiveItemEntity
import com.renvazo.live.player.core.LogUtil
import com.renvazo.live.player.core.PlayerManager
import com.renvazo.live.player.core.VodPlayer
import com.renvazo.live.player.model.MediaInfo
import com.renvazo.live.player.model.SDKOptions
import com.renvazo.live.player.model.StateInfo
import com.renvazo.live.player.model.VideoBufferStrategy
import com.renvazo.live.player.model.VideoOptions
import com.renvazo.live.player.model.VideoScaleMode
import com.renvazo.live.player.receiver.VodPlayerObserver
import com.renvazo.live.player.view.AdvanceSurfaceView
import com.renvazo.util.goneOrVisible
import com.renvazo.util.visibleOrGone

class LiveItemView : FrameLayout {

    private lateinit var liveSurface: AdvanceSurfaceView // 直播视图
    private lateinit var imgCover: ImageView // 背景图片
    private lateinit var ivHeader: ImageView // 用户头像
    private lateinit var tvNum: TextView
    private lateinit var tvTag: TextView
    private lateinit var tvName: TextView
    private lateinit var llLocation: LinearLayout
    private lateinit var tvLocation: TextView
    private lateinit var imgCoupon: ImageView
    private lateinit var imgReturn: ImageView
    private lateinit var tvTitle:TextView

    constructor(context: Context?) : super(context) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }

    /**
     * Inflates the layout with this view as parent and caches the children; every constructor
     * calls it, so the lateinit fields are set before setData or playback touch them.
     */
    private fun init(context: Context?) {
        val view = FrameLayout.inflate(context, R.layout.community_fragment_live_item, this)
        imgCover = view.findViewById(R.id.img_cover)
        tvNum = view.findViewById(R.id.tv_scan_num)
        tvTag = view.findViewById(R.id.tv_tag)
        ivHeader = view.findViewById(R.id.iv_header)
        tvName = view.findViewById(R.id.tv_name)
        llLocation = view.findViewById(R.id.ll_location)
        tvLocation = view.findViewById(R.id.tv_location)
        imgCoupon = view.findViewById(R.id.img_coupon)
        imgReturn = view.findViewById(R.id.img_return)
        tvTitle=view.findViewById(R.id.tv_title)
        liveSurface=view.findViewById(R.id.live_surface)
    }

    /**
     * Stores the entity for canPlay and initPlayer, and hides the surface at the end so a rebound
     * card shows only its cover until startPlay.
     */
    fun setData(bean: CommunityLiveItemEntity) {
        mLive = bean
        HImageLoader.load(context, NetUtils.url(bean.cover), R.drawable.icon_empty_image, imgCover)
        if (bean.isReplay) {
            findViewById<ImageView>(R.id.liveStatusLiving).visibility = View.GONE
            findViewById<ImageView>(R.id.liveStatusReplay).visibility = View.VISIBLE
            tvNum.text = "回放"
        } else {
            findViewById<ImageView>(R.id.liveStatusLiving).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.liveStatusReplay).visibility = View.GONE
            HImageLoader.load(context, R.drawable.live_anim_icon, findViewById<ImageView>(R.id.liveStatusLiving))
            tvNum.text = "${formatViewCount(bean.onlineUserCount)}人观看"
        }
        // Only the first entry of liveRoomTags is used, and the tag's visibility follows whether
        // that name is null or empty.
        val name = bean.liveRoomTags?.firstOrNull()?.name
        tvTag.text = "# $name"
        tvTag.visibility = goneOrVisible(name.isNullOrEmpty())
        tvLocation.text = bean.cityName
        llLocation.visibility = visibleOrGone(EmptyUtils.isNotEmpty(bean.cityName))
        // Each market icon shows when its marker string appears anywhere in liveRoomMarkets; a
        // null list counts as absent.
        val coupon = bean.liveRoomMarkets?.firstOrNull { it == "COUPON" } != null
        imgCoupon.visibility = visibleOrGone(coupon)
        val vipCard = bean.liveRoomMarkets?.firstOrNull { it == "VIP_CARD" } != null
        imgReturn.visibility = visibleOrGone(vipCard)
        HImageLoader.loadCircle(context, NetUtils.url(bean.profilePicture), R.drawable.img_head_default, ivHeader)
        tvName.text = bean.anchorNick
        tvTitle.text=bean.title
        findViewById<AdvanceSurfaceView>(R.id.live_surface).visibility = View.GONE
    }

    /**
     * Counts below 100000 print whole; larger ones are divided by 10000 with one decimal and a w
     * suffix, so 123456 becomes 12.3w.
     */
    private fun formatViewCount(count: Int): String {
        return if (count < 100000) {
            "$count"
        } else {
            String.format("%.1fw", count / 10000.0)
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopPlay()
    }

    //------------------------------------------------------直播管理------------------------------------------------------

    private val mHandler = Handler()
    /**
     * Set only by setData; while null, canPlay returns false.
     */
    private var mLive: CommunityLiveItemEntity? = null

    /**
     * Non-null only between initPlayer and stopPlay, so isPlaying and stopPlay use it to tell
     * whether a player exists.
     */
    private var mPlayer: VodPlayer? = null
    private var mediaInfo: MediaInfo? = null

    /**
     * True only after setData, and only when the entity's play URL is non-null and non-empty.
     */
    fun canPlay(): Boolean {
        return mLive?.getPlayUrl()?.let { it.isNotEmpty() } ?: false
    }

    fun isPlaying(): Boolean {
        return mPlayer?.isPlaying ?: false
    }

    /**
     * Replaced on each call and run by playCompletion; VideoPlayHelper uses it to move to the next
     * card.
     */
    private var mPlayCompletion: (() -> Unit)? = null
    fun setPlayCompletionAction(completion: () -> Unit) {
        mPlayCompletion = completion
    }

    /**
     * Stopping first keeps at most one player per card and clears any pending ten-second timeout
     * before a new player is built.
     */
    fun startPlay() {
        stopPlay()
        initPlayer()
    }

    private fun initPlayer() {
        findViewById<AdvanceSurfaceView>(R.id.live_surface).visibility = View.VISIBLE
        PlayerManager.init(context, SDKOptions())
        val opts = VideoOptions()
        opts.hardwareDecode = true
        opts.isPlayLongTimeBackground = false
        // Every state except "DOWN", including a null entity, gets low-latency buffering; "DOWN"
        // rooms get anti-jitter buffering.
        if (mLive?.liveRoomState != "DOWN") {
            opts.bufferStrategy = VideoBufferStrategy.LOW_LATENCY
        } else {
            opts.bufferStrategy = VideoBufferStrategy.ANTI_JITTER
        }
        val player = PlayerManager.buildVodPlayer(context, mLive?.getPlayUrl(), opts)
        player.registerPlayerObserver(playerObserver, true)
        player.start()
        player.setupRenderView(liveSurface, VideoScaleMode.FULL)
        mPlayer = player
    }

    /**
     * Also works with no player: the surface is still hidden, the cover shown and pending
     * callbacks dropped. With a player, the observer is unregistered and the render view detached
     * before stop, and mPlayer is cleared so isPlaying reports false.
     */
    fun stopPlay() {
        findViewById<AdvanceSurfaceView>(R.id.live_surface).visibility = View.GONE
        imgCover.visibility = View.VISIBLE
        mHandler.removeCallbacksAndMessages(null)
        mPlayer?.let {
            it.registerPlayerObserver(playerObserver, false)
            it.setupRenderView(null, VideoScaleMode.NONE)
            liveSurface.removeCallback()
            it.stop()
        }
        mPlayer = null
    }

    /**
     * Drops any pending timeout before notifying, so one playback reports completion through this
     * path only once.
     */
    private fun playCompletion() {
        mHandler.removeCallbacksAndMessages(null)
        mPlayCompletion?.invoke()
    }

    private val playerObserver = object : VodPlayerObserver {
        override fun onFirstAudioRendered() {
            LogUtil.info("音频第一帧已解析")
        }

        override fun onAudioVideoUnsync() {

        }

        // Resetting the handler first leaves only one pending timeout per card, even if
        // preparation is reported again.
        override fun onPrepared(info: MediaInfo) {
            mPlayer?.setMute(true)
            mediaInfo = info
            // 预览最多播放 10 秒后结束
            mHandler.removeCallbacksAndMessages(null)
            mHandler.postDelayed({
                stopPlay()
                playCompletion()
            }, 10 * 1000)
        }

        override fun onPreparing() {

        }

        // The cover stays visible until real video appears, so the card never shows an empty
        // surface.
        override fun onFirstVideoRendered() {
            findViewById<ImageView>(R.id.img_cover).visibility = View.GONE
            LogUtil.info("视频第一帧已解析")
        }

        override fun onSeekCompleted() {

        }

        override fun onBufferingStart() {

        }

        override fun onBufferingEnd() {

        }

        override fun onBuffering(percent: Int) {
            Log.d("LiveItem", "缓冲中..." + percent + "%")
        }

        override fun onStateChanged(stateInfo: StateInfo) {

        }


        override fun onVideoDecoderOpen(value: Int) {
            LogUtil.info("使用解码类型：" + (if (value == 1) "硬件解码" else "软解解码"))
        }

        override fun onCurrentPlayProgress(currentPosition: Long, duration: Long, percent: Float, cachedPosition: Long) {


        }

        override fun onDecryption(ret: Int) {

        }

        // Completion, error and bad network all end the same way, so the playlist advances
        // whatever the cause.
        override fun onCompletion() {
            stopPlay()
            playCompletion()
        }

        override fun onError(code: Int, extra: Int) {
            stopPlay()
            playCompletion()
        }

        override fun onHttpResponseInfo(code: Int, header: String) {
            Log.i("LiveItem", "onHttpResponseInfo,code:" + code + " header:" + header)
        }

        override fun onNetStateBad() {
            stopPlay()
            playCompletion()
        }


    }

}

/*
 * Runs the host side of a live broadcast: a setup form for cover, title and city, then a capture
 * fragment that pushes the stream beside a chat room. Startup fills the form from the room config
 * saved on the server, and each resume refreshes the product count. The start button checks the
 * form, asks the server to create a session, and updateLiveDetail passes the push URL to the
 * capture fragment and enters the chat room. It then either starts pushing or opens a share screen
 * first, with needStart delaying the start until the host returns. The public start, stop and
 * disconnect callbacks switch the UI between the setup and live views and report LIVING or DOWN to
 * the server.
 */
package com.renvazo.live.livevideo

import android.Manifest
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat

import com.renvazo.commons.core.component.BaseActivity
import com.renvazo.live.LiveHttpUtils
import com.renvazo.live.LiveHttpUtils.commonArtisanMap
import com.renvazo.live.LiveHttpUtils.doHttpRequest
import com.renvazo.live.LiveKit
import com.renvazo.live.LiveUtils
import com.renvazo.live.R
import com.renvazo.live.chatroom.NimContract
import com.renvazo.live.chatroom.core.ChatRoomMessageFragment
import com.renvazo.live.chatroom.core.ChatRoomMsgListPanel
import com.renvazo.live.chatroom.core.LiveInputDialog
import com.renvazo.live.chatroom.core.NimController
import com.renvazo.live.chatroom.model.HostCloseAttachment
import com.renvazo.live.chatroom.view.DialogMaker
import com.renvazo.live.config.AddTagActivity
import com.renvazo.live.config.model.CityTagEntity
import com.renvazo.live.config.model.LiveConfigData
import com.renvazo.live.config.model.LiveProductData
import com.renvazo.live.config.model.LiveRoomDetail
import com.renvazo.live.config.model.LiveRoomDetailData
import com.renvazo.live.livevideo.core.CaptureFragment
import com.renvazo.live.livevideo.core.NetworkUtils
import com.renvazo.live.livevideo.view.LiveRoomConfigView
import com.renvazo.live.livevideo.view.LiveRoomTitleDialog
import com.renvazo.live.player.core.LogUtil
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.NotificationType
import com.netease.nimlib.sdk.msg.model.IMMessage

import java.io.Serializable
import java.util.LinkedHashMap

/**
 * 直播页
 */
class LiveCastActivity : BaseActivity(), NimContract.Ui {

    /**
     * Bound in initViewData from the layout; the other methods here assume it is already set.
     */
    internal lateinit var captureFragment: CaptureFragment
    /**
     * Session returned by createLiveSession; null until startLiveRequest succeeds, so share, state
     * reports and chat-room steps check it or its fields first.
     */
    internal var mLiveRoomDetail: LiveRoomDetail? = null //直播间详情
    /**
     * Filled from saved config or the title dialog; the start button rejects it when it is empty
     * or still equals the placeholder the dialog shows.
     */
    internal var roomTitle: String? = null
    /**
     * True only between onStartLivingFinished and normalFinishLive or onLiveDisconnect; back press
     * uses it to choose between stopping the stream and finishing at once.
     */
    var isLiveStart = false
    internal var mHandler = Handler()
    /**
     * Set when the host confirms ending; normalFinishLive then closes the page instead of going
     * back to the setup form.
     */
    var needExit = false
    /**
     * Result of the last permission check; onRestart checks again only while it is false.
     */
    var bPermission = false
    /**
     * Request code for the city picker, matched in onActivityResult.
     */
    private val mReqCodeSelectCity = 301
    private var chatRoomFragment: ChatRoomMessageFragment? = null
    /**
     * Set by onEnterChatRoomSuc; the message input refuses to open until then.
     */
    private var enterChatRoomSuccess = false
    /**
     * The start button stops with a toast while this is null.
     */
    private var roomImageUrl: String? = null//参数,直播图片路径

    /**
     * Last pick from AddTagActivity, sent back to the picker as the preselection.
     */
    private var mCityTag: CityTagEntity? = null
    private var mCityCode: String? = null
    /**
     * Code and name come from saved config first and are overwritten by a city picked in
     * AddTagActivity.
     */
    private var mCityName: String? = null
    /**
     * Used as tagCode only when the capture fragment has no tag of its own.
     */
    private var mTagCode: String? = null
    /**
     * Draft text kept between input dialogs so that closing the dialog does not lose it.
     */
    var cacheInputString: String? = ""

    private var nimController: NimController? = null

    /**
     * Latest member snapshot from refreshRoomMember, replaced as a whole each time; used to map
     * message senders to members.
     */
    private val chatRoomMemberData = mutableListOf<ChatRoomMember>()


    val WRITE_PERMISSION_REQ_CODE: Int = 100
    /**
     * Set by startShare so the stream starts only after the share screen, either in onRestart or
     * on the next start tap.
     */
    private var needStart = false

    /**
     * Collects the four runtime permissions not yet granted and requests them all at once. Returns
     * true only when none are missing, or on devices below M where permissions are granted at
     * install time. False means a request is pending, and bPermission is checked again in
     * onRestart.
     */
    private fun checkPublishPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val ary = mutableListOf<String>()
            if (ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ary.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ary.add(Manifest.permission.CAMERA)
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ary.add(Manifest.permission.RECORD_AUDIO)
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ary.add(Manifest.permission.READ_PHONE_STATE)
            }
            // Example: if only CAMERA is missing, ary holds one entry, the request goes out with
            // code 100 and false is returned.
            if (ary.size == 0) {
                return true
            } else {
                ActivityCompat.requestPermissions(this, ary.toTypedArray(), WRITE_PERMISSION_REQ_CODE)
                return false
            }
        }
        return true
    }

    /**
     * Runs on every return to the foreground, so the product count shows changes made in the
     * product screens opened from this page.
     */
    override fun onResume() {
        super.onResume()
        requestLiveProduct()
    }

    /**
     * captureFragment.onRestart runs before any deferred start. After startShare the host leaves
     * for the share screen, and coming back lands here, where needStart triggers the real start
     * once.
     */
    override fun onRestart() {
        super.onRestart()
        if (!bPermission)
            bPermission = checkPublishPermission()
        captureFragment.onRestart()
        if (needStart) {
            needStart = false
            startToLive()
        }
    }

    /**
     * Resets the shared follow flag, checks permissions, and creates the NimController with this
     * activity as both context and UI before it reads the launch intent.
     */
    override fun initBundleData(savedInstanceState: Bundle?) {
        LiveKit.isFollow = false
        this.bPermission = checkPublishPermission()
        this.nimController = NimController(this, this)
        this.nimController?.onHandleIntent(intent)
    }

    override fun loadData() {
        loadRoomConfig()
    }

    fun isUsingButterKnife(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.live_activity_live_cast
    }

    /**
     * Keeps the screen on for the whole session and binds both fragments declared in the layout;
     * the casts throw if the layout lacks either one.
     */
    override fun initViewData() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        this.captureFragment = supportFragmentManager.findFragmentById(R.id.mCaptureFragment) as CaptureFragment
        this.chatRoomFragment = supportFragmentManager.findFragmentById(R.id.mChatRoomFragment) as ChatRoomMessageFragment
    }

    /**
     * Wires the setup form (cover, start, city, title) and the live buttons (products, message,
     * share, end).
     */
    override fun setViewListener() {
        this.findViewById<LiveRoomConfigView>(R.id.mLiveRoomConfig)!!.setImageOnClick(object : View.OnClickListener {
            override fun onClick(v: View?) {
                kotlin.run {
                    LiveKit.call().choosePhoto(this@LiveCastActivity)
                }
            }
        })

        this.findViewById<LiveRoomConfigView>(R.id.mLiveRoomConfig)!!.setStartLiveOnClick(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Checks run in order: cover, then title, then network; the first failure shows a
                // toast and stops.
                if (roomImageUrl == null) {
                    LiveKit.call().showToast("请选择封面哦~")
                    return
                }
                // The title must be non-empty and must differ from the placeholder text that the
                // title dialog falls back to.
                if (!LiveUtils.isEmpty(roomTitle) && "编辑标题" != roomTitle) {
                    if (!NetworkUtils.isNetworkConnected(true)) {
                        LiveKit.call().showToast("无网络,请检查网络设置后重新直播")
                        return
                    }
                    // A session created before a share detour is reused if it has a push URL, so
                    // no second session is requested; otherwise a new one is requested.
                    if (needStart) {
                        if (mLiveRoomDetail?.pushUrl != null) {
                            needStart = false
                            startToLive()
                            return
                        }
                    }
                    kotlin.run {
                        startLiveRequest()
                    }
                } else {
                    LiveKit.call().showToast("请填写标题哦~")
                }
            }
        })

        // Passes the current choice so the picker can preselect it; the result arrives in
        // onActivityResult under mReqCodeSelectCity.
        this.findViewById<LiveRoomConfigView>(R.id.mLiveRoomConfig)!!.setLocationOnClick(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@LiveCastActivity, AddTagActivity::class.java)
                intent.putExtra("selected", mCityTag as Serializable?)
                intent.putExtra("type", 1)
                startActivityForResult(intent, mReqCodeSelectCity)
            }
        })

        this.findViewById<LiveRoomConfigView>(R.id.mLiveRoomConfig)!!.setLiveNameOnClick(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val titleStr = this@LiveCastActivity.findViewById<LiveRoomConfigView>(R.id.mLiveRoomConfig)!!.getLiveNameText()
                // Falls back to the placeholder when the view has no title; the callback stores
                // the new title in both roomTitle and the view.
                LiveRoomTitleDialog(this@LiveCastActivity, titleStr ?: "编辑标题", { title ->
                    this@LiveCastActivity.roomTitle = title
                    this@LiveCastActivity.findViewById<LiveRoomConfigView>(R.id.mLiveRoomConfig).setLiveNameText(title)
                }).show()
            }
        })

        this.findViewById<FrameLayout>(R.id.mProductButton)!!.setOnClickListener {
            kotlin.run {
                LiveKit.call().goLiveProductManage()
            }
        }
        this.findViewById<LinearLayout>(R.id.mAddProductButton)!!.setOnClickListener {
            LiveKit.call().goAddProduct()
        }
        this.findViewById<LinearLayout>(R.id.mMsgButton)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startInputActivity()
            }
        })

        // Needs a created session for its room code. Uses share type 1 and the "h5-m" host, while
        // startShare uses the configured channel and the "h5" host.
        this.findViewById<LinearLayout>(R.id.mShareButton)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mLiveRoomDetail?.liveRoomCode == null) {
                    LiveUtils.showToast("直播间数据为空")
                    return
                }
                LiveKit.call().share(1, this@LiveCastActivity,
                        LiveKit.call().getHost("h5-m") + "/stuff/live-player/index.html?liveRoomCode=" + mLiveRoomDetail?.liveRoomCode,
                        this@LiveCastActivity.roomTitle ?: "示例直播",
                        "正在直播，快来看看吧", roomImageUrl ?: "")
            }
        })

        this.findViewById<ImageView>(R.id.mEndButton)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // On confirm, needExit makes normalFinishLive close the page, liveStartStop is
                // called to stop the stream, and a HostCloseAttachment custom message goes to the
                // chat room. A failed send is only logged.
                showConfirmDialog(null, "是否继续结束直播?", DialogInterface.OnClickListener { dialog, which ->
                    needExit = true
                    captureFragment.liveStartStop()
                    val roomId = mLiveRoomDetail?.chatRoomId ?: ""
                    val chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId,
                            HostCloseAttachment())
                    NIMClient.getService(ChatRoomService::class.java).sendMessage(chatRoomMessage, false).setCallback(object : RequestCallback<Void> {
                        override fun onSuccess(param: Void?) {
                        }

                        override fun onFailed(code: Int) {
                            LogUtil.error(code.toString() + "")
                        }

                        override fun onException(exception: Throwable) {
                        }
                    })
                }, DialogInterface.OnClickListener { dialog, which -> dialog.cancel() })
            }

        })
    }

    /**
     * Fills the form with the config saved on the server: cover, title, city and tag. A transport
     * failure and a response with success false or no data show the same toast and leave the form
     * unchanged.
     */
    private fun loadRoomConfig() {
        doHttpRequest("GET", LiveKit.call().getHost("nekhbet") + "dinvoker/live!getLiveRoomConfig", commonArtisanMap(), LiveConfigData::class.java, object : LiveHttpUtils.ObjectCallback<LiveConfigData> {
            override fun onFaileure(code: Int, e: Exception?) {
                LiveUtils.showToast("请求直播间配置失败")
            }

            override fun onSuccess(data: LiveConfigData) {
                if (!data.success || data.data == null) {
                    LiveUtils.showToast("请求直播间配置失败")
                } else {
                    data.data?.let { liveConfig ->
                        kotlin.run {
                            roomImageUrl = liveConfig.cover
                            roomTitle = liveConfig.title
                            mCityCode = liveConfig.cityCode
                            mCityName = liveConfig.cityName
                            mTagCode = liveConfig.tagCode
                            findViewById<LiveRoomConfigView>(R.id.mLiveRoomConfig).setLocationText(mCityName)
                            findViewById<LiveRoomConfigView>(R.id.mLiveRoomConfig).setLiveNameText(roomTitle)
                            findViewById<LiveRoomConfigView>(R.id.mLiveRoomConfig).loadImage(roomImageUrl)
                        }
                    }
                }
            }
        })
    }


    /**
     * Asks for page 1 with 10 items per page and shows the response's items field as the product
     * count. Failures are ignored, so the old count stays.
     */
    private fun requestLiveProduct() {
        val url = LiveKit.call().getHost("nekhbet") + "dinvoker/live!queryAnchorRoomProductList"
        val param: MutableMap<String, String> = linkedMapOf()
        param.putAll(commonArtisanMap())
        param.put("page", "1")
        param.put("itemsPerPage", "10")

        doHttpRequest("GET", url, param, LiveProductData::class.java, object : LiveHttpUtils.ObjectCallback<LiveProductData> {
            override fun onSuccess(data: LiveProductData) {
                kotlin.run {
                    if (data.success && data.data != null) {
                        val view = this@LiveCastActivity.findViewById<TextView>(R.id.mProductNumText)
                        view.text = data.data!!.items.toString() + ""
                    }
                }
            }

            override fun onFaileure(code: Int, e: Exception?) {
            }
        })
    }


    /**
     * Creates the live session from the form. A missing cover, title or city code is sent as an
     * empty string, and a missing city name as a fixed default. On success the detail is stored
     * and updateLiveDetail continues the start.
     */
    private fun startLiveRequest() {
        val url = LiveKit.call().getHost("nekhbet") + "dinvoker/live!createLiveSession"
        val param: MutableMap<String, String> = LinkedHashMap()
        param.putAll(commonArtisanMap())
        param.put("cover", roomImageUrl ?: "")
        param.put("title", roomTitle ?: "")
        param.put("cityCode", mCityCode ?: "")
        param.put("city", mCityName ?: "河狸星球")
        param.put("deviceId", LiveKit.call().getDeviceId())
        // The capture fragment's tag wins over the saved mTagCode; when neither exists, tagCode is
        // left out of the request.
        if (captureFragment.liveTag != null) {
            param.put("tagCode", captureFragment.liveTag!!.code)
        } else if (!LiveUtils.isEmpty(mTagCode)) {
            param.put("tagCode", mTagCode!!)
        }
        doHttpRequest("GET", url, param, LiveRoomDetailData::class.java, object : LiveHttpUtils.ObjectCallback<LiveRoomDetailData> {

            override fun onSuccess(data: LiveRoomDetailData) {
                kotlin.run {
                    if (!data.success || data.data == null) {
                        LiveUtils.showToast("请求直播间配置失败:" + data.apiMessage)
                    } else {
                        mLiveRoomDetail = data.data
                        updateLiveDetail()
                    }
                }
            }

            override fun onFaileure(code: Int, e: Exception?) {
                kotlin.run {
                    LiveUtils.showToast("请求直播间详情失败:" + e?.message)
                }
            }
        })
    }

    /**
     * Sends the session to the capture fragment and the chat controller, then starts. A missing
     * pushUrl only shows a toast, and the flow still goes on to share or start.
     */
    private fun updateLiveDetail() {
        val chatRoomId = mLiveRoomDetail?.chatRoomId
        val nick = mLiveRoomDetail?.anchorNick
        val headImage = mLiveRoomDetail?.profilePicture
        val city = mLiveRoomDetail?.city
        captureFragment.updateInfoUI(chatRoomId, nick, headImage, city, mLiveRoomDetail?.liveRoomCode)
        mLiveRoomDetail?.pushUrl?.let { pushUrl ->
            captureFragment.setPushUrl(pushUrl)
        }
        if (mLiveRoomDetail?.pushUrl == null) {
            LiveUtils.showToast("直播间推流地址pushUrl为空")
        }
        mLiveRoomDetail?.chatRoomId?.let { roomId ->
            this.nimController?.enterRoom(roomId, mLiveRoomDetail?.chatRoomIps)
        }
        // This branch runs only when liveRoomCode is present. A share channel config above 0 sends
        // the host to share first with needStart set; 0 or below starts at once.
        mLiveRoomDetail?.let { detail ->
            detail.liveRoomCode?.let { code ->
                if (findViewById<LiveRoomConfigView>(R.id.mLiveRoomConfig).getShareChannelConfig() > 0) {
                    startShare()
                } else {
                    startToLive()
                }
            }
        }
    }

    /**
     * Shows a loading indicator that onStartLivingFinished dismisses; the end and back flows call
     * the same liveStartStop to stop.
     */
    private fun startToLive() {
        LiveKit.call().showLoading(this)
        captureFragment.liveStartStop()
    }

    /**
     * needStart is set before sharing so that onRestart, or a later start tap, begins the stream
     * on return.
     */
    private fun startShare() {
        needStart = true
        LiveKit.call().share(this.findViewById<LiveRoomConfigView>(R.id.mLiveRoomConfig).getShareChannelConfig(), this,
                LiveKit.call().getHost("h5") + "/stuff/live-player/index.html?liveRoomCode=" + mLiveRoomDetail?.liveRoomCode,
                this.roomTitle ?: "示例直播",
                "正在直播，快来看看吧",
                this.roomImageUrl ?: "")
    }

    /**
     * Marks the chat as ready and sets up the message fragment once a session exists. Then it
     * schedules the mute tip: after 20 s (20 * 1000 ms) the tip slides in from 300 px left over
     * 500 ms, and another 20 s later it is hidden. Both posts go through mHandler, which onDestroy
     * clears.
     */
    override fun onEnterChatRoomSuc(roomId: String?) {
        enterChatRoomSuccess = true
        if (this.chatRoomFragment != null && mLiveRoomDetail?.chatRoomId != null) {
            initChatRoomFragment()
        }
        mHandler.postDelayed(Runnable {
            kotlin.run {
                findViewById<ImageView>(R.id.mMuteTips).visibility = View.VISIBLE
                val animator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.mMuteTips), "translationX",
                        -300f, 0f)
                animator.duration = 500
                animator.start()
                mHandler.postDelayed(Runnable {
                    kotlin.run {
                        findViewById<ImageView>(R.id.mMuteTips).visibility = View.GONE
                    }
                }, 20 * 1000)
            }
        }, 20 * 1000)
    }

    /**
     * Binds the fragment to the session's chat room and notice, and installs a delegate.
     * Notification attachments go to onReceivedNotification, and taps on text messages look up the
     * sender in the member snapshot.
     */
    private fun initChatRoomFragment() {
        this.chatRoomFragment!!.init(this.mLiveRoomDetail?.chatRoomId,
                this.mLiveRoomDetail?.notice)
        this.chatRoomFragment!!.setMsgExtraDelegate(object : ChatRoomMsgListPanel.ExtraDelegate {
            override fun onReceivedCustomAttachment(msg: ChatRoomMessage) {
                if (msg.attachment is ChatRoomNotificationAttachment) {
                    onReceivedNotification(msg.attachment as ChatRoomNotificationAttachment)
                }
            }

            override fun onMessageClick(imMessage: IMMessage) {
                if (imMessage.msgType == MsgTypeEnum.text) {
                    onMemberOperate(getCurrentClickMember(imMessage.fromAccount))
                }
            }
        })
    }

    override fun getCurrentClickMember(fromAccount: String): ChatRoomMember? {
        return getMember(fromAccount)
    }

    /**
     * Linear scan of the latest member snapshot by account. Returns null when the sender is not in
     * it, for example before the first refreshRoomMember.
     */
    private fun getMember(fromAccount: String): ChatRoomMember? {
        for (i in 0 until chatRoomMemberData.size) {
            if (chatRoomMemberData[i]?.account == fromAccount) {
                return chatRoomMemberData[i]
            }
        }
        return null
    }

    fun onMemberOperate(member: ChatRoomMember?) {
    }

    /**
     * Only member-join notifications are handled; they refresh the header info. Unlike
     * updateLiveDetail, this passes mCityName rather than the session's city.
     */
    private fun onReceivedNotification(attachment: ChatRoomNotificationAttachment?) {
        if (attachment == null) {
            return
        }
        when (attachment.type) {
            NotificationType.ChatRoomMemberIn -> {
                kotlin.run {
                    captureFragment.updateInfoUI(
                            mLiveRoomDetail?.chatRoomId,
                            mLiveRoomDetail?.anchorNick,
                            mLiveRoomDetail?.profilePicture,
                            mCityName,
                            mLiveRoomDetail?.liveRoomCode);
                }
            }
            else -> {
            }
        }

    }

    /**
     * Always asks for confirmation first. While live, confirming follows the same stop path as the
     * end button, and the page closes later in normalFinishLive; before going live it finishes at
     * once.
     */
    override fun onBackPressed() {
        showConfirmDialog(null, "是否继续结束直播?",
                DialogInterface.OnClickListener { dialog, which ->
                    if (isLiveStart) {
                        needExit = true
                        captureFragment.liveStartStop()
                        val roomId = mLiveRoomDetail?.chatRoomId ?: ""
                        val chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId,
                                HostCloseAttachment())
                        NIMClient.getService(ChatRoomService::class.java).sendMessage(chatRoomMessage, false)
                                .setCallback(object : RequestCallback<Void> {
                                    override fun onSuccess(param: Void?) {
                                    }

                                    override fun onFailed(code: Int) {
                                        LogUtil.error(code.toString() + "")
                                    }

                                    override fun onException(exception: Throwable) {
                                    }
                                })
                    } else {
                        finish()
                    }
                },
                DialogInterface.OnClickListener { dialog, which -> dialog.cancel() })
    }

    override fun refreshRoomInfo(roomInfo: ChatRoomInfo?) {
    }

    /**
     * A null result keeps the previous list; otherwise the list is replaced, so getMember sees
     * only the latest snapshot.
     */
    override fun refreshRoomMember(result: List<ChatRoomMember>?) {
        if (result == null) {
            return
        }
        this.chatRoomMemberData.clear()
        this.chatRoomMemberData.addAll(result)
    }

    override fun onChatRoomFinished(reason: String?) {
        DialogMaker.dismissProgressDialog()
    }

    /**
     * Goes back to the setup form and reports DOWN; the page closes only when the stop came from
     * an end or back confirmation.
     */
    fun normalFinishLive() {
        isLiveStart = false
        updateUI(false)
        reportLiveState("DOWN")
        if (needExit) {
            finish()
        }
    }

    /**
     * Live mode shows the chat and bottom buttons and hides the setup form; otherwise the reverse.
     */
    private fun updateUI(liveOn: Boolean) {
        when (liveOn) {
            true -> {
                this.findViewById<FrameLayout>(R.id.mChatRoomLayout).visibility = View.VISIBLE
                this.findViewById<LiveRoomConfigView>(R.id.mLiveRoomConfig).visibility = View.GONE
                this.findViewById<RelativeLayout>(R.id.mBottomButtonView).visibility = View.VISIBLE
            }
            else -> {
                this.findViewById<FrameLayout>(R.id.mChatRoomLayout).visibility = View.GONE
                this.findViewById<LiveRoomConfigView>(R.id.mLiveRoomConfig).visibility = View.VISIBLE
                this.findViewById<RelativeLayout>(R.id.mBottomButtonView).visibility = View.GONE
            }
        }
    }

    override fun dismissMemberOperateLayout() {
    }

    /**
     * Pending handler posts are dropped first so the mute-tip runnables cannot touch views after
     * destroy. Then the chat controller shuts down and leaves the room, the capture controller is
     * released, and any progress dialog is dismissed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        this.nimController!!.onDestroy()
        this.nimController!!.logoutChatRoom()
        this.captureFragment.destroyController()
        DialogMaker.dismissProgressDialog()
    }


    /**
     * Sends LIVING or DOWN to operateRoomSession for the current room. Does nothing before a
     * session with a room code exists, and the response is ignored either way.
     */
    private fun reportLiveState(state: String) {
        mLiveRoomDetail?.let {
            if (mLiveRoomDetail?.liveRoomCode != null) {
                val url = LiveKit.call().getHost("nekhbet") + "dinvoker/live!operateRoomSession"
                val params: MutableMap<String, String> = LinkedHashMap()
                params.putAll(commonArtisanMap())
                params.put("liveSessionOperation", state)
                params.put("liveRoomCode", mLiveRoomDetail?.liveRoomCode ?: "")

                doHttpRequest("GET", url, params, LiveConfigData::class.java, object : LiveHttpUtils.ObjectCallback<LiveConfigData> {

                    override fun onSuccess(data: LiveConfigData) {
                    }

                    override fun onFaileure(code: Int, e: Exception?) {
                    }
                })
            }
        }
    }

    /**
     * Counterpart of startToLive: clears the loading indicator, switches to live mode and reports
     * LIVING.
     */
    fun onStartLivingFinished() {
        isLiveStart = true
        LiveKit.call().dismissLoading(this)
        updateUI(true)
        reportLiveState("LIVING")
    }

    /**
     * Same as normalFinishLive except that it never closes the page, even when needExit is set.
     */
    fun onLiveDisconnect() {
        isLiveStart = false
        updateUI(false)
        reportLiveState("DOWN")
    }

    /**
     * Requires the chat room to be entered. The dialog opens with the cached draft, sends through
     * the chat fragment and stores edits back through cacheInput.
     */
    private fun startInputActivity() {
        if (!enterChatRoomSuccess) {
            LiveUtils.showToast("聊天室初始化失败")
            return
        }
        LiveInputDialog(this, cacheInputString,
                { s: String? -> this.chatRoomFragment!!.onTextMessageSendButtonPressed(s) },
                { s: String? -> this.cacheInput(s) }).show()
    }

    private fun cacheInput(s: String?) {
        this.cacheInputString = s
    }

    /**
     * Ignored unless the result is RESULT_OK. The cover takes two steps: the chosen photo is sent
     * to cropping, then the cropped result is uploaded and the returned URL becomes roomImageUrl
     * and the preview.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == LiveKit.call().choosePhotoCode()) {
            LiveKit.call().doCropPhoto(this, data)
        } else if (requestCode == LiveKit.call().doCropPhotoCode()) {
            //图片裁剪结果
            LiveKit.call().uploadPhoto(this, data, { imgUrl ->
                this.roomImageUrl = imgUrl
                this.findViewById<LiveRoomConfigView>(R.id.mLiveRoomConfig)!!
                        .loadImage(imgUrl)
            })
        } else if (requestCode == mReqCodeSelectCity) {
            // Tag, code and name are replaced together; a missing extra sets all three to null.
            mCityTag = data?.getSerializableExtra("data") as CityTagEntity?
            this.findViewById<LiveRoomConfigView>(R.id.mLiveRoomConfig)!!.setLocationText(mCityTag?.city)
            mCityCode = mCityTag?.code
            mCityName = mCityTag?.city
        }
    }

    override fun showTextToast(text: String?) {
        LiveUtils.showToast(text)
    }

    /**
     * Callers supply both button handlers; the cancel handlers used here only close the dialog.
     */
    internal fun showConfirmDialog(title: String?, message: String?, okEvent: DialogInterface.OnClickListener, cancelEvent: DialogInterface.OnClickListener) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton("确定", okEvent)
        builder.setNegativeButton("取消", cancelEvent)
        builder.show()
    }
}

/*
 * Hosts the broadcaster's camera preview before and during a live push, forwarding user actions to
 * a CapturePreviewController and reacting to its callbacks. onActivityCreated builds the
 * controller, passes it the activity intent, applies a starting beauty level and the clean filter,
 * and registers filterSwitch as the controller's restartCall. Exposure, filter index, beauty level
 * and the effects switch are kept in this fragment and pushed to the controller whenever the
 * settings dialog changes them or filterSwitch runs. Controller callbacks flip the screen between
 * the pre-live layout (exit and tag buttons) and the live layout (host info and room ID), and
 * notify the hosting LiveCastActivity.
 */
package com.renvazo.live.livevideo.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvazo.live.LiveKit
import com.renvazo.live.R
import com.renvazo.live.chatroom.view.DialogMaker
import com.renvazo.live.config.AddTagActivity
import com.renvazo.live.config.model.LiveTagEntity
import com.renvazo.live.livevideo.LiveCastActivity
import com.renvazo.live.livevideo.model.PublishParam
import com.renvazo.live.livevideo.view.BeautyConfigDialog
import com.renvazo.live.player.core.LogUtil
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo
import com.netease.vcloud.video.effect.VideoEffect
import kotlinx.android.synthetic.main.live_fragment_capture.*
import java.io.Serializable

class CaptureFragment : BaseFragment(), CapturePreviewContract.CapturePreviewUi {

    /**
     * Assigned once in onActivityCreated; being lateinit, any use before that throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var controller: CapturePreviewController

    /**
     * Set by either permission-error callback and consumed by onRestart, which restarts the
     * preview once and clears it.
     */
    private var previewError: Boolean = false
    /**
     * Starts true and is flipped by each accepted camera switch; the mirror button only acts while
     * this is true.
     */
    private var isFrontCamera = true
    internal var mExpoLevel = 0
    /**
     * Filter index 0 to 6, in the order the settings dialog uses; the default 1 matches the clean
     * filter applied in onActivityCreated.
     */
    internal var mSelectFilter = 1
    /**
     * Kept on the dialog's scale; the controller always receives it divided by 10, so the default
     * 10 matches setBeauty(1).
     */
    internal var mBeautyLevel = 10
    private var mLiveTag: LiveTagEntity? = null
    /**
     * When false, filterSwitch zeroes exposure and beauty and selects no filter, but the stored
     * levels are kept so switching back on restores them.
     */
    internal var switchOn = true
    private var liveActivity: LiveCastActivity? = null
    private var isStartClickable: Boolean = false
    /**
     * Time of the last accepted camera switch, used for the one-second debounce.
     */
    private var lastClickTime: Long = 0
    private val mReqCodeSelectTag = 201

    /**
     * Null until AddTagActivity returns RESULT_OK with a tag.
     */
    val liveTag: LiveTagEntity?
        get() = mLiveTag

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.live_fragment_capture, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The captureController getter builds a new controller on every read, so it is read once
        // and kept in this field.
        controller = captureController
        initView()

        controller.handleIntent(activity?.intent)
        // Level 1 and the clean filter match the defaults of mBeautyLevel and mSelectFilter, so
        // the dialog first opens at what is applied.
        controller.setBeauty(1)
        controller.switchFilterTo(VideoEffect.FilterType.clean)
        // The controller can call this to reapply the saved effects through filterSwitch.
        controller.restartCall = {
            filterSwitch()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not a LiveCastActivity makes this cast throw ClassCastException; a
        // missing activity gives null.
        liveActivity = activity as LiveCastActivity?
    }

    override fun onDetach() {
        super.onDetach()
        liveActivity = null
    }

    override fun onStart() {
        super.onStart()
        controller.onResume()
    }

    override fun onStop() {
        super.onStop()
        controller.onPause()
    }

    /**
     * Does nothing unless a permission error was recorded; the flag is cleared first, so a
     * repeated call does not restart again.
     */
    fun onRestart(){
        if (previewError) {
            previewError = false
            controller.reStartPreview()
        }
    }

    private fun initView() {
        clickView()
    }

    fun setPushUrl(pushUrl: String?) {
        controller.setPushUrl(pushUrl)
    }

    fun liveStartStop(){
        controller.liveStartStop()
    }

    private fun clickView() {
        switchMirrorUI()
        mSwitchMirror.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                // Clicks while the rear camera is active are ignored.
                if (!isFrontCamera) return
                controller.switchMirror()
                switchMirrorUI()
            }
        })

        mExitButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })

        mSwitchCamera.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                val currentTimeMillis = System.currentTimeMillis()
                // A click within 1000 ms of the last accepted one is dropped: accepted at 5000, a
                // click at 5800 is ignored and one at 6001 switches; ignored clicks do not move
                // lastClickTime.
                if (currentTimeMillis - lastClickTime > 1000) {
                    isFrontCamera = !isFrontCamera
                    controller.switchCam()
                    lastClickTime = currentTimeMillis

                    // Returning to the front camera forces mirroring on and shows the on icon; the
                    // rear camera shows the disabled icon.
                    if (isFrontCamera) {
                        controller.markMirror(true)
                        mSwitchMirror.setImageResource(R.drawable.live_cast_switch_mirror_on)
                    } else {
                        mSwitchMirror.setImageResource(R.drawable.live_cast_switch_mirror_disable)
                    }
                }
            }
        })

        mBeautyConfig.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // The dialog is seeded with the stored values so it opens at the current settings.
                var configDialog = BeautyConfigDialog(context!!, controller.maxExpo, mExpoLevel, mSelectFilter, mBeautyLevel, switchOn)
                configDialog!!.setFilterType { index ->
                    var type: VideoEffect.FilterType = VideoEffect.FilterType.none!!
                    // Any index outside 0 to 6 leaves the filter at none, while the raw index is
                    // still stored below.
                    when (index) {
                        0 -> {
                            type = VideoEffect.FilterType.none
                        }

                        1 -> {
                            type = VideoEffect.FilterType.clean
                        }

                        2 -> {
                            type = VideoEffect.FilterType.fairytale
                        }

                        3 -> {
                            type = VideoEffect.FilterType.nature
                        }

                        4 -> {
                            type = VideoEffect.FilterType.healthy
                        }

                        5 -> {
                            type = VideoEffect.FilterType.tender
                        }

                        6 -> {
                            type = VideoEffect.FilterType.whiten
                        }
                    }

                    // Stored so filterSwitch can reapply the same filter later.
                    mSelectFilter = index
                    type?.let { controller.switchFilterTo(it) }
                }

                configDialog!!.setSwitchOnCall { turnOn ->
                    switchOn = turnOn
                    // Toggling the switch applies or clears exposure, beauty and filter together.
                    filterSwitch()
                }

                configDialog!!.setExposureLevel { level ->
                    mExpoLevel = level
                    controller.setExpoLevel(level)
                }
                configDialog!!.setBeautyLevel { level ->
                    val beautyLevel = level / 10
                    controller.setBeauty(beautyLevel)
                    mBeautyLevel = level
                    LogUtil.app("setBeautyLevel: " + beautyLevel)
                }
                configDialog!!.show()
            }
        })

        mAddTagIv.setOnClickListener(object: View.OnClickListener {
            override fun onClick(p0: View) {
                val intent = Intent(getActivity() as Context, AddTagActivity::class.java)
                // Passes the current tag, or null when none is chosen.
                intent.putExtra("selected", mLiveTag as Serializable?)
                startActivityForResult(intent, mReqCodeSelectTag)
            }
        })
    }

    // 切换镜像 UI
    private fun switchMirrorUI() {
        // The icon follows the controller's mirror flag, not a local copy.
        mSwitchMirror.setImageResource(if (controller.mirror) R.drawable.live_cast_switch_mirror_on else R.drawable.live_cast_switch_mirror_off)
    }

    /**
     * Applies either all stored effects or none, depending on switchOn; used by the dialog switch
     * and the controller's restartCall.
     */
    internal fun filterSwitch() {
        if (!switchOn) {
            controller.setExpoLevel(0)
            controller.setBeauty(0)
            controller.switchFilterTo(VideoEffect.FilterType.none)
        } else {
            controller.setExpoLevel(mExpoLevel)
            // Same divide-by-10 scaling as the dialog's beauty callback.
            controller.setBeauty(mBeautyLevel / 10)
            var type: VideoEffect.FilterType? = VideoEffect.FilterType.none!!
            // Same index-to-filter mapping as the dialog callback; both must change together or
            // the reapplied filter will differ from the chosen one.
            when (mSelectFilter) {
                0 -> {
                    type = VideoEffect.FilterType.none
                }

                1 -> {
                    type = VideoEffect.FilterType.clean
                }

                2 -> {
                    type = VideoEffect.FilterType.fairytale
                }

                3 -> {
                    type = VideoEffect.FilterType.nature
                }

                4 -> {
                    type = VideoEffect.FilterType.healthy
                }

                5 -> {
                    type = VideoEffect.FilterType.tender
                }

                6 -> {
                    type = VideoEffect.FilterType.whiten
                }
            }

            if (type != null) {
                controller.switchFilterTo(type)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results leave the current tag unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == mReqCodeSelectTag) {
            // A result without the "data" extra sets the tag to null.
            mLiveTag = data?.getSerializableExtra("data") as LiveTagEntity?
        }
    }

    override fun setSurfaceView(hasFilter: Boolean) {
        // Exactly one of the two preview views is visible, depending on whether the filter
        // pipeline is used.
        if (hasFilter) {
            mLiveFilterView!!.setVisibility(View.VISIBLE)
            mLiveNormalView!!.setVisibility(View.GONE)
        } else {
            mLiveNormalView!!.setVisibility(View.VISIBLE)
            mLiveFilterView!!.setVisibility(View.GONE)
        }
    }

    override fun getDisplaySurfaceView(hasFilter: Boolean): View? {
        // Returns the view matching what setSurfaceView made visible.
        return if (hasFilter) mLiveFilterView else mLiveNormalView
    }

    override fun setStartBtnClickable(clickable: Boolean) {
        isStartClickable = clickable
    }

    override fun setPreviewSize(hasFilter: Boolean, previewWidth: Int, previewHeight: Int) {
    }

    /**
     * Notifies the activity, switches to the live layout and closes the progress dialog.
     */
    override fun onStartLivingFinished() {
        if (liveActivity != null) {
            liveActivity!!.onStartLivingFinished()
        }

        updateUI(true)
        DialogMaker.dismissProgressDialog()
    }

    override fun onStopLivingFinished() {
        showToast("直播已结束")
        //开始推流按钮变成开始直播的UI
        updateUI(false)
        // The layout returns to the pre-live state before the activity is told to finish the live.
        liveActivity?.normalFinishLive()
    }

    override fun setVideoBtnState(isPlay: Boolean) {
    }

    override fun setAudioBtnState(isPlay: Boolean) {
    }

    override fun onStartInit() {
    }

    override fun setFilterSeekBarVisible(isVisible: Boolean) {
    }

    override fun checkInitVisible(mPublishParam: PublishParam) {
        // The camera switch is hidden when publishing without video.
        if (mPublishParam.openVideo) {
            mSwitchCamera.setVisibility(View.VISIBLE)
        } else {
            mSwitchCamera.setVisibility(View.GONE)
        }
    }

    override fun showAudioAnimate(isAnimate: Boolean) {
    }

    /**
     * Each read creates a new controller bound to the current activity and this fragment.
     */
    private val captureController: CapturePreviewController
        get() = CapturePreviewController(activity as Activity?, this)

    /**
     * The activity handles back first; the controller is destroyed afterwards.
     */
    fun onBackPressed() {
        activity?.onBackPressed()
        controller.onDestroy()
    }

    override fun onDisconnect() {
        // Ignored when no LiveCastActivity is attached; otherwise the activity is told,
        // liveStartStop is called on the controller and the pre-live layout is restored.
        if (liveActivity != null) {
            liveActivity!!.onLiveDisconnect()
            controller.liveStartStop()
            updateUI(false)
        }
    }

    override fun normalFinish() {
        // Ignored when no LiveCastActivity is attached.
        if (liveActivity != null) {
            liveActivity!!.normalFinishLive()
            updateUI(false)
        }
    }

    private fun updateUI(on: Boolean) {
        // Skipped once detached or without an activity, since the synthetic view references need
        // the fragment's view.
        if (isDetached || activity == null) {
            return
        }

        if (!on) {
            //开始推流前，显示关闭按钮和添加标签，隐藏主播信息
            mAddTagView.visibility = View.VISIBLE
            mExitButton.visibility = View.VISIBLE
            mHostInfoView.visibility = View.GONE
            liveRoomIdView.visibility = View.GONE
        } else {
            //开始推流后隐藏关闭按钮和添加标签，显示主播信息
            mAddTagView.visibility = View.GONE
            mExitButton.visibility = View.GONE
            mHostInfoView.visibility = View.VISIBLE
            liveRoomIdView.visibility = View.VISIBLE
        }
    }

    //直播中UI, 需先获取到roomId和用户信息后设置
    fun updateInfoUI(roomId: String?, nick: String?, imageUrl: String?, location: String?, roomCode: String?) {
        // This check covers the moment of the call; the room info callback, which may arrive
        // after the view is gone, checks the view again.
        if (context == null) {
            return
        }
        // Without a room ID nothing is updated.
        if (roomId != null) {
            LiveKit.call().loadCircleCrop(context!!, imageUrl, mChatRoomIcon)
            mHostName.setText(nick)
            liveRoomIdView.setText("ID:" + roomCode)
            // Fetches the chat room info asynchronously to show the viewer count.
            val ret = NIMClient.getService(ChatRoomService::class.java)
                    .fetchRoomInfo(roomId)
            ret.setCallback(object : RequestCallback<ChatRoomInfo> {

                override fun onSuccess(param: ChatRoomInfo?) {
                    if (view == null) return
                    // Shows the online count, or "未知" when the result is null.
                    val onlineNum = if (param != null) param.onlineUserCount else "未知"
                    mHostDesc.setText("观看" + onlineNum +" | "
                            +(location?:"河狸星球"))
                }

                override fun onFailed(code: Int) {
                    // Failures and exceptions are only logged; the description text stays as it
                    // was.
                    LogUtil.info("" + code)
                }

                override fun onException(exception: Throwable) {
                    LogUtil.info(exception.message)
                }
            })
        }
    }

    override fun onCameraPermissionError() {
        // Recorded so onRestart can restart the preview; the audio error is handled the same way.
        previewError = true
    }

    override fun onAudioPermissionError() {
        previewError = true
    }

    fun destroyController() {
        // Streaming is stopped before the controller is destroyed.
        controller.tryToStopLivingStreaming()
        controller.onDestroy()
    }

}

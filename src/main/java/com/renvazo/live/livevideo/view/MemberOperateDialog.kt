/*
 * Shows a bottom sheet for moderating the sender of a chat room message. The message's session id
 * is used as the room and its sender account as the target member. On creation it styles the two
 * action buttons, shows the given nickname, and fetches the member asynchronously to load a
 * circular avatar. The mute and kick buttons each call the chat room service and report the
 * outcome by toast, closing the sheet only on success. Tapping the root layout or the close button
 * also dismisses it.
 */
package com.renvazo.live.livevideo.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.renvazo.live.LiveKit
import com.renvazo.live.LiveUtils
import com.renvazo.live.R
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.sdk.chatroom.model.MemberOption

@SuppressLint("SetTextI18n")
class MemberOperateDialog(context: Context, message: ChatRoomMessage, nick: String?) : Dialog(context, R.style.LiveModuleBeautyConfigDialog) {


    init {
        setContentView(R.layout.live_module_member_operate_dialog)

        // The mute button gets a white fill, a 1dp colored outline and a 22dp corner radius; the
        // eight values set the x and y radii for each corner.
        val bg = GradientDrawable()
        bg.setColor(Color.WHITE)
        bg.setStroke(LiveUtils.dip2px(context, 1f), Color.parseColor("#f34270"))
        val radius = LiveUtils.dip2px(context, 22f)
        bg.cornerRadii = floatArrayOf(radius.toFloat(), radius.toFloat(), radius.toFloat(), radius.toFloat(), radius.toFloat(), radius.toFloat(), radius.toFloat(), radius.toFloat())
        findViewById<TextView>(R.id.mMuteMember).background = bg

        // The kick button gets its own drawable with the same look, so the two views don't share
        // one drawable's bounds and state.
        val bg1 = GradientDrawable()
        bg1.setColor(Color.WHITE)
        bg1.setStroke(LiveUtils.dip2px(context, 1f), Color.parseColor("#f34270"))
        bg1.cornerRadii = floatArrayOf(radius.toFloat(), radius.toFloat(), radius.toFloat(), radius.toFloat(), radius.toFloat(), radius.toFloat(), radius.toFloat(), radius.toFloat())
        findViewById<TextView>(R.id.mKickMember).background = bg1


        // Docks the dialog window at the bottom, as wide as the screen and as tall as its content;
        // nothing changes if the dialog has no window.
        val layoutParams = window?.attributes
        layoutParams?.gravity = Gravity.BOTTOM
        layoutParams?.width = LiveUtils.getScreenWidth(context)
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT

        val userAccountList = ArrayList<String>()
        userAccountList.add(message.fromAccount)
        findViewById<TextView>(R.id.mHostName).text = nick
        // Looks up only the sender's account. Failures and exceptions are ignored, so the avatar
        // view keeps whatever its layout shows.
        NIMClient.getService(ChatRoomService::class.java)
                .fetchRoomMembersByIds(message.sessionId, userAccountList).setCallback(object : RequestCallback<List<ChatRoomMember>> {
                    override fun onFailed(code: Int) {

                    }

                    override fun onException(exception: Throwable?) {

                    }

                    override fun onSuccess(param: List<ChatRoomMember>?) {
                        // Only the first returned member is used, since a single account was
                        // requested; an empty or null result loads nothing.
                        if (!LiveUtils.isEmpty(param)) {
                            val get = param!![0]
                            LiveKit.call().loadCircleCrop(context, get.avatar, findViewById<ImageView>(R.id.mUserIcon))

                        }
                    }
                })

        findViewById<RelativeLayout>(R.id.mRootLayout).setOnClickListener {
            dismiss()
        }

        // Consume clicks so they don't reach the root layout and dismiss the dialog
        findViewById<LinearLayout>(R.id.mBottomGuideLayout).setOnClickListener {

        }

        findViewById<ImageView>(R.id.mCloseBtn).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.mMuteMember).setOnClickListener {


            // Adds the sender to the room's muted list. A failure toast suggests the user may
            // already be muted, and the sheet stays open.
            NIMClient.getService(ChatRoomService::class.java)
                    .markChatRoomMutedList(true, MemberOption(message.sessionId, message.fromAccount)).setCallback(object : RequestCallback<ChatRoomMember> {
                        override fun onSuccess(param: ChatRoomMember?) {
                            LiveUtils.showToast("禁言成功")
                            dismiss()
                        }

                        override fun onFailed(code: Int) {
                            LiveUtils.showToast("禁言失败：该用户可能已经被禁言")
                        }

                        override fun onException(exception: Throwable) {
                            LiveUtils.showToast("禁言失败")
                        }
                    })

        }

        findViewById<TextView>(R.id.mKickMember).setOnClickListener {


            // Removes the sender from the room. A failure toast suggests the user may already have
            // left, and the sheet stays open.
            NIMClient.getService(ChatRoomService::class.java)
                    .kickMember(message.sessionId, message.fromAccount, null)
                    .setCallback(object : RequestCallback<Void> {
                        override fun onSuccess(param: Void?) {
                            LiveUtils.showToast("踢出房间成功")
                            dismiss()
                        }

                        override fun onFailed(code: Int) {
                            LiveUtils.showToast("踢出房间失败：该用户可能已经离开直播间")
                        }

                        override fun onException(exception: Throwable?) {
                            LiveUtils.showToast("踢出房间失败")
                        }
                    })

        }

    }
}

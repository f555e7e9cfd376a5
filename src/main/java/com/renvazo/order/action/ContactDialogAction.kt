/*
 * Builds a contact chooser from a router parameter map and shows it as a PhoneNoSelectDialog on
 * the given Activity. It reads the chat id, mobile and telephone values from the map and adds one
 * label for each channel that has a value. When only the chat id is present, it skips the dialog
 * and calls Utils.openIm directly. Each item tap logs a click event keyed by spm plus the item
 * position, runs the matching channel action and dismisses the dialog. The overload without a
 * callback delegates to the callback overload and returns null.
 */
package com.renvazo.order.action

import android.app.Activity

import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils
import cn.cyrilin.contact.widget.PhoneNoSelectDialog

import com.common.stat.AppClickAgent
import com.github.welbetec.android.router.action.HAbstractAction
import com.github.welbetec.android.router.action.HCallback

/**
 * 联系技师弹框
 */
class ContactDialogAction : HAbstractAction<Any>() {

    /**
     * Activity
     *
     * artisanTelephone(String)
     * artisanMobile(String)
     * spm
     * imUserId
     * artisanId
     */
    override fun action(param: Any?): Any? {
        action(param, null)
        return null
    }

    override fun action(param: Any?, callback: HCallback<Any>?) {
        super.action(param, callback)
        // A non-map param, or a "context" that is missing or not an Activity, ends the call
        // silently because the dialog needs an Activity.
        if (param == null || param !is Map<*, *>) {
            return
        }

        val context = param["context"]
        if (context == null || context !is Activity) {
            return
        }

        val artisanTelephone = param.getString("artisanTelephone")
        val artisanMobile = param.getString("artisanMobile")
        val imUserId = param.getString("imUserId")
        val artisanId = param.getString("artisanId")

        val spm = param.getString("spm")
        // The order of the adds fixes the dialog order: with all three values set, the positions
        // are 0 在线聊天, 1 短信, 2 咨询电话 and 3 电话, while artisanMobile alone gives 短信 at 0 and 电话 at 1.
        val phoneList = mutableListOf<String>()
        if (EmptyUtils.isNotEmpty(imUserId)) {
            phoneList.add("在线聊天")
        }
        if (EmptyUtils.isNotEmpty(artisanMobile)) {
            phoneList.add("短信")
        }
        if (StringUtil.isNotEmpty(artisanTelephone)) {
            phoneList.add("咨询电话")
        }
        if (EmptyUtils.isNotEmpty(artisanMobile)) {
            phoneList.add("电话")
        }
        // A chat id with no mobile or telephone would give a one-entry list, so the chat is opened
        // directly instead.
        if (EmptyUtils.isNotEmpty(imUserId) && EmptyUtils.isEmpty(artisanMobile) && EmptyUtils.isEmpty(artisanTelephone)) {
            Utils.openIm(imUserId, artisanId)
            return
        }
        // With no usable value at all, no dialog is shown.
        if (EmptyUtils.isEmpty(phoneList)) {
            return
        }
        val dialog = PhoneNoSelectDialog(context)
        dialog.setData(phoneList)
        dialog.setOnItemPhoneClickListener { _, type, position ->
            when {
                type.equals("在线聊天", true) -> {
                    // spm falls back to an empty string, so the event id becomes just the position
                    // in that case; spm "a." with position 2 gives "a.2".
                    AppClickAgent.onEvent(context, spm + position, "scm=在线聊天")
                    if (StringUtil.isNotEmpty(imUserId)) {
                        Utils.openIm(imUserId, artisanId)
                    }
                }
                type.equals("短信", true) -> {
                    AppClickAgent.onEvent(context, spm + position, "scm=短信")
                    JumpUtil.sendSms(context, arrayOf(artisanMobile), "")
                }
                type.equals("咨询电话", true) -> {
                    AppClickAgent.onEvent(context, spm + position, "scm=咨询电话")
                    Utils.makeCall(context, artisanTelephone)
                }
                type.equals("电话", true) -> {
                    AppClickAgent.onEvent(context, spm + position, "scm=电话")
                    Utils.makeCall(context, artisanMobile)
                }
            }
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Returns def for missing keys, non-String values and values that EmptyUtils treats as empty,
     * so callers always get a non-null String.
     */
    private fun Map<*, *>.getString(key: String, def: String = ""): String {
        val value = this[key]
        return if (value == null || value !is String) {
            def
        } else {
            if (EmptyUtils.isNotEmpty(value)) value else def
        }
    }

}

package com.renvazo.common.contact

import android.content.Context
import android.content.Intent
import android.net.Uri

import cn.cyrilin.base.BaseApplication

import com.renvazo.base.toast.ToastUtil
import com.renvazo.common.contact.api.ContactApi
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber
import com.renvazo.common.contact.api.PrivacyNumber
import com.renvazo.common.contact.api.PrivacyNumberEnableInfo

/**
 * Calls and messages to artisans and shops: asks the server whether a shop hides its numbers
 * behind privacy numbers, fetches such a number, and opens the dialer or the SMS app.
 */
object ContactHelper {

    /** Tells callback whether calls to the shop go through a privacy number; false on failure. */
    fun getPrivacyNumberEnable(context: Context?, shopId: String?, callback: (Boolean) -> Unit) {
        if (shopId.isNullOrEmpty()) {
            callback(false)
            return
        }
        ContactApi.getPrivacyNumberEnable(shopId).subscribe(object : RxSubscriber<PrivacyNumberEnableInfo>() {
            override fun doNext(t: PrivacyNumberEnableInfo?) {
                callback(t?.invokeFlag == true)
            }

            override fun errorCall(e: RxException?) {
                callback(false)
            }

            override fun onComplete() {
            }
        })
    }

    /** Fetches a privacy number that connects myNumber with the user; callback gets it. */
    fun getPrivacyNumber(context: Context?, myNumber: String?, type: ContactType, userId: String?,
                         sourceType: ContactSource?, sourceValue: String?, callback: (String) -> Unit) {
        ContactApi.getPrivacyNumber(myNumber ?: "", type, userId ?: "", sourceType, sourceValue)
                .subscribe(object : RxSubscriber<PrivacyNumber>() {
                    override fun doNext(t: PrivacyNumber?) {
                        val number = t?.phoneX
                        if (number.isNullOrEmpty()) {
                            ToastUtil.show("获取号码失败，请稍后重试")
                        } else {
                            callback(number)
                        }
                    }

                    override fun errorCall(e: RxException?) {
                        ToastUtil.show(e?.message ?: "获取号码失败，请稍后重试")
                    }

                    override fun onComplete() {
                    }
                })
    }

    fun dial(phone: String?) {
        if (phone.isNullOrEmpty()) {
            ToastUtil.show("电话号码为空")
            return
        }
        start(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    fun sms(phone: String?) {
        if (phone.isNullOrEmpty()) {
            ToastUtil.show("电话号码为空")
            return
        }
        start(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phone")))
    }

    private fun start(intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            BaseApplication.getInstance().startActivity(intent)
        } catch (e: Exception) {
            ToastUtil.show("没有可用的应用")
        }
    }
}

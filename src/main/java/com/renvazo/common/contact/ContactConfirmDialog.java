package com.renvazo.common.contact;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import cn.cyrilin.base.utils.Settings;

/**
 * Asks before a call or a message through a privacy number: on yes a number that connects the
 * signed-in user's mobile with the artisan or shop is fetched and the dialer or the SMS app opens
 * with it.
 */
public class ContactConfirmDialog extends AlertDialog {

    public ContactConfirmDialog(Context context) {
        super(context);
    }

    public void setData(final ContactType type, final boolean call, final String userId,
                        final ContactSource sourceType, final String sourceValue) {
        final String myNumber = Settings.getMobile();
        setTitle(call ? "拨打电话" : "发送短信");
        setMessage("为保护双方隐私，将通过虚拟号码联系对方，请使用本机号码"
                + (myNumber == null ? "" : myNumber) + (call ? "拨打" : "发送"));
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
        setButton(BUTTON_POSITIVE, call ? "呼叫" : "发送", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ContactHelper.INSTANCE.getPrivacyNumber(getContext(), myNumber, type, userId,
                        sourceType, sourceValue, number -> {
                            if (call) {
                                ContactHelper.INSTANCE.dial(number);
                            } else {
                                ContactHelper.INSTANCE.sms(number);
                            }
                            return null;
                        });
            }
        });
    }
}

/*
 * Base for user-side operations; subclasses implement executeCommand and use isValid to gate their
 * replies.
 */
package com.alibaba.mobileim.assisttool.handlers.user;

import android.text.TextUtils;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.assisttool.handlers.Operation;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.lib.model.contact.Contact;

/**
 * C端使用
 */
public abstract class UserOperation implements Operation {

    public abstract void executeCommand(final String request);

    /**
     * 校验指令发送者是否为内部员工
     */
    public boolean isValid(YWIMKit imKit, String expectUserId) {
        // Passes only when the contact found for the shortened id is a Contact whose
        // getIsAliEmployee is "1". A null lookup or another IYWContact type fails the instanceof
        // test.
        IYWContact contact = imKit.getContactService().getWXIMContact(AccountUtils.getShortUserID(expectUserId));
        if (contact instanceof Contact && TextUtils.equals("1", ((Contact) contact).getIsAliEmployee())) {
            return true;
        }
        return false;
    }

}

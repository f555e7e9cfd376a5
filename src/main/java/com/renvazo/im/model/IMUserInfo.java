/*
 * Adapts a nickname and avatar path to the IM SDK's contact interface. Only the display name and
 * avatar come from stored data.
 */
package com.renvazo.im.model;

import com.alibaba.mobileim.contact.IYWContact;

/**
 * @Description: IMUser实现IYWContactService需要实现的接口
 */
public class IMUserInfo implements IYWContact {
    private String nick;
    private String avatar;

    public IMUserInfo(String nick, String avatar) {
        this.nick = nick;
        this.avatar = avatar;
    }

    @Override
    public String getShowName() {
        return nick;
    }

    /**
     * No user id or app key is kept, so this getter and getAppKey both return null.
     */
    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public String getAppKey() {
        return null;
    }

    @Override
    public String getAvatarPath() {
        return avatar;
    }
}

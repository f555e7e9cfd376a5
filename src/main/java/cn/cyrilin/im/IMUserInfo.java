/*
 * Minimal contact that holds only the display name and avatar path passed to the constructor; the
 * user id and app key always return null.
 */
package cn.cyrilin.im;

import com.alibaba.mobileim.contact.IYWContact;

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

// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.lib.model.contact;

import com.alibaba.mobileim.contact.IYWContact;

/** A contact as the kit keeps it, with whether they are an Alibaba employee ("1"). */
public class Contact implements IYWContact {
    private final String userId;
    private final String appKey;
    private final String showName;
    private String isAliEmployee = "0";

    public Contact(String userId, String appKey, String showName) {
        this.userId = userId;
        this.appKey = appKey;
        this.showName = showName;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getShowName() {
        return showName;
    }

    public String getAvatarPath() {
        return null;
    }

    public String getIsAliEmployee() {
        return isAliEmployee;
    }

    public void setIsAliEmployee(String isAliEmployee) {
        this.isAliEmployee = isAliEmployee;
    }
}

// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.utility;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mobileim.YWIMKit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Whose kit a screen works for: the short user id and the app key; one kit per account. */
public class UserContext implements Parcelable {
    private static final Map<String, YWIMKit> KITS = new ConcurrentHashMap<>();
    private final String shortUserId;
    private final String appKey;

    public UserContext(String shortUserId, String appKey) {
        this.shortUserId = shortUserId;
        this.appKey = appKey;
    }

    public String getShortUserId() {
        return shortUserId;
    }

    public String getAppKey() {
        return appKey;
    }

    /** The account's id with the site prefix of its app key ("cnhhupan" for the app's own users). */
    public String getLongUserId() {
        return shortUserId == null ? null : "cnhhupan" + shortUserId;
    }

    public YWIMKit getIMKit() {
        String id = getLongUserId();
        YWIMKit kit = KITS.get(id);
        if (kit == null) {
            kit = new YWIMKit(id);
            KITS.put(id, kit);
        }
        return kit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shortUserId);
        dest.writeString(appKey);
    }

    public static final Creator<UserContext> CREATOR = new Creator<UserContext>() {
        @Override
        public UserContext createFromParcel(Parcel source) {
            return new UserContext(source.readString(), source.readString());
        }

        @Override
        public UserContext[] newArray(int size) {
            return new UserContext[size];
        }
    };
}

// Stand-in for the Alibaba OpenIM SDK (com.alibaba.tcms push channel / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.tcms;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** A notification the push channel hands to the app to show: its texts, sound and what a tap opens. */
public class XPushNotifyMessage implements Parcelable {
    public String packageName;
    public int notifyId;
    public String ticker;
    public String title;
    public String content;
    public String iconUrl;
    public int smallIconId;
    public String soundUri;
    public boolean needSound;
    public boolean needVibrate;
    public boolean needBadger;
    public int badgerCount;
    public Intent intent;
    public Bundle bundle;

    public XPushNotifyMessage() {
    }

    protected XPushNotifyMessage(Parcel in) {
        packageName = in.readString();
        notifyId = in.readInt();
        ticker = in.readString();
        title = in.readString();
        content = in.readString();
        iconUrl = in.readString();
        smallIconId = in.readInt();
        soundUri = in.readString();
        needSound = in.readInt() == 1;
        needVibrate = in.readInt() == 1;
        needBadger = in.readInt() == 1;
        badgerCount = in.readInt();
        intent = in.readParcelable(Intent.class.getClassLoader());
        bundle = in.readBundle(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeInt(notifyId);
        dest.writeString(ticker);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(iconUrl);
        dest.writeInt(smallIconId);
        dest.writeString(soundUri);
        dest.writeInt(needSound ? 1 : 0);
        dest.writeInt(needVibrate ? 1 : 0);
        dest.writeInt(needBadger ? 1 : 0);
        dest.writeInt(badgerCount);
        dest.writeParcelable(intent, flags);
        dest.writeBundle(bundle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<XPushNotifyMessage> CREATOR = new Creator<XPushNotifyMessage>() {
        @Override
        public XPushNotifyMessage createFromParcel(Parcel in) {
            return new XPushNotifyMessage(in);
        }

        @Override
        public XPushNotifyMessage[] newArray(int size) {
            return new XPushNotifyMessage[size];
        }
    };
}

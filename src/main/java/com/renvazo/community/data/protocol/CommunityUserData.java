/*
 * Describes a community user by avatar address, id, level, nickname and registration type, and can
 * be written to and rebuilt from an Android Parcel.
 */
package com.renvazo.community.data.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 关于用户信息
 */
public class CommunityUserData implements Parcelable {

    public String userAvatar;       //用户头像地址
    public String userId;           //用户Code
    public int userLevel;           //用户等级
    public String userNick;         //用户昵称
    public int userType;            //用户注册类型

    /**
     * Android finds this creator by the exact name CREATOR when it rebuilds instances from a
     * Parcel.
     */
    public static final Creator<CommunityUserData> CREATOR = new Creator<CommunityUserData>() {
        @Override
        public CommunityUserData createFromParcel(Parcel in) {
            return new CommunityUserData(in);
        }

        @Override
        public CommunityUserData[] newArray(int size) {
            return new CommunityUserData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as string, string, int, string, int, and the Parcel constructor reads
        // them back in that same order, so adding or moving a field means changing both methods
        // together.
        dest.writeString(this.userAvatar);
        dest.writeString(this.userId);
        dest.writeInt(this.userLevel);
        dest.writeString(this.userNick);
        dest.writeInt(this.userType);
    }

    public CommunityUserData() {
    }

    protected CommunityUserData(Parcel in) {
        this.userAvatar = in.readString();
        this.userId = in.readString();
        this.userLevel = in.readInt();
        this.userNick = in.readString();
        this.userType = in.readInt();
    }

}

/*
 * Carries one image address together with the id of the post it belongs to, and can be written to
 * and rebuilt from an Android Parcel.
 */
package com.renvazo.community.data.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 社区数据单个PostEntity的数据内的imageLis块中图片类
 */
public class CommunityImageData implements Parcelable {

    public String img;
    public String postId;

    public static final Creator<CommunityImageData> CREATOR = new Creator<CommunityImageData>() {
        @Override
        public CommunityImageData createFromParcel(Parcel in) {
            return new CommunityImageData(in);
        }

        @Override
        public CommunityImageData[] newArray(int size) {
            return new CommunityImageData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor, img first and then
        // postId; if only one side changes, the two values come back swapped.
        dest.writeString(this.img);
        dest.writeString(this.postId);
    }

    public CommunityImageData() {
    }

    protected CommunityImageData(Parcel in) {
        this.img = in.readString();
        this.postId = in.readString();
    }

}

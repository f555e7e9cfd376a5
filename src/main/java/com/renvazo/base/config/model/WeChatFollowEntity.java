/*
 * Data for a WeChat follow prompt that can pass through a Parcel. writeToParcel and the Parcel
 * constructor handle the five fields in the same order.
 */
package com.renvazo.base.config.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WeChatFollowEntity implements Parcelable {
    public String imageUrl;
    public String location;
    public boolean show;
    public String id;
    public String message;

    public WeChatFollowEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageUrl);
        dest.writeString(this.location);
        // The boolean is sent as byte 1 or 0, and the reader takes any nonzero byte as true.
        dest.writeByte((byte) (this.show ? 1 : 0));
        dest.writeString(this.id);
        dest.writeString(this.message);
    }

    /**
     * The read order must match writeToParcel exactly. Otherwise strings land in the wrong fields,
     * or the byte is read where a string was written.
     */
    protected WeChatFollowEntity(Parcel in) {
        this.imageUrl = in.readString();
        this.location = in.readString();
        this.show = in.readByte() != 0;
        this.id = in.readString();
        this.message = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<WeChatFollowEntity> CREATOR = new Parcelable.Creator<WeChatFollowEntity>() {
        @Override
        public WeChatFollowEntity createFromParcel(Parcel source) {
            return new WeChatFollowEntity(source);
        }

        @Override
        public WeChatFollowEntity[] newArray(int size) {
            return new WeChatFollowEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}

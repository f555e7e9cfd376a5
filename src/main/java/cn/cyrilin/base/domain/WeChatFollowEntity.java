/*
 * Parcelable data for a prompt to follow a WeChat account: a location, an image url and a show
 * flag. writeToParcel and the Parcel constructor must use the same field order (imageUrl,
 * location, then the flag byte), and CREATOR rebuilds instances through that constructor, so a
 * change to one side must be matched on the other.
 */
package cn.cyrilin.base.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 关注公众号提示数据
 */

public class WeChatFollowEntity implements Parcelable {
    public String location;
    public String imageUrl;
    public boolean show;

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageUrl);
        dest.writeString(this.location);
        // The flag goes in as byte 1 or 0 and is read back as true for any nonzero byte.
        dest.writeByte(this.show ? (byte) 1 : (byte) 0);
    }

    public WeChatFollowEntity() {
    }

    protected WeChatFollowEntity(Parcel in) {
        this.imageUrl = in.readString();
        this.location = in.readString();
        this.show = in.readByte() != 0;
    }

    public static final Creator<WeChatFollowEntity> CREATOR = new Creator<WeChatFollowEntity>() {
        @Override
        public WeChatFollowEntity createFromParcel(Parcel source) {
            return new WeChatFollowEntity(source);
        }

        @Override
        public WeChatFollowEntity[] newArray(int size) {
            return new WeChatFollowEntity[size];
        }
    };
}

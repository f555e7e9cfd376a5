/*
 * Describes a version update result. It prints itself as JSON and can pass through a Parcel,
 * writing and reading its six fields in one fixed order.
 */
package com.renvazo.base.config.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class VersionUpdateBean implements Parcelable {
    public String apk_url;
    public boolean is_update;
    public String check_result;
    public String version;
    public String update_desc;
    public String update_url;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.apk_url);
        // The flag travels as one byte, 1 for true and 0 for false. The reader treats any nonzero
        // byte as true.
        dest.writeByte(this.is_update ? (byte) 1 : (byte) 0);
        dest.writeString(this.check_result);
        dest.writeString(this.version);
        dest.writeString(this.update_desc);
        dest.writeString(this.update_url);
    }

    public VersionUpdateBean() {
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them. Adding a field means
     * changing both methods together, or later fields are read into the wrong place.
     */
    protected VersionUpdateBean(Parcel in) {
        this.apk_url = in.readString();
        this.is_update = in.readByte() != 0;
        this.check_result = in.readString();
        this.version = in.readString();
        this.update_desc = in.readString();
        this.update_url = in.readString();
    }

    /**
     * Android builds instances from a Parcel through this static CREATOR field.
     */
    public static final Parcelable.Creator<VersionUpdateBean> CREATOR = new Parcelable.Creator<VersionUpdateBean>() {
        @Override
        public VersionUpdateBean createFromParcel(Parcel source) {
            return new VersionUpdateBean(source);
        }

        @Override
        public VersionUpdateBean[] newArray(int size) {
            return new VersionUpdateBean[size];
        }
    };
}

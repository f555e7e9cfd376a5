/*
 * Update-check payload that can be put into an Intent or Bundle as a Parcelable and prints itself
 * as JSON through Gson. writeToParcel and the Parcel constructor must handle the six fields in the
 * same order. CREATOR is what the platform uses to rebuild instances from a Parcel.
 */
package cn.cyrilin.net.model;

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

    public VersionUpdateBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.apk_url);
        // The boolean goes out as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.is_update ? (byte) 1 : (byte) 0);
        dest.writeString(this.check_result);
        dest.writeString(this.version);
        dest.writeString(this.update_desc);
        dest.writeString(this.update_url);
    }

    /**
     * Reads the fields back in exactly the write order; swapping two readString calls would
     * silently exchange their values.
     */
    protected VersionUpdateBean(Parcel in) {
        this.apk_url = in.readString();
        this.is_update = in.readByte() != 0;
        this.check_result = in.readString();
        this.version = in.readString();
        this.update_desc = in.readString();
        this.update_url = in.readString();
    }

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

/*
 * Stores a name and an artisan id, with getters and setters for each, and can be written to and
 * rebuilt from an Android Parcel.
 */
package com.renvazo.community.data.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用来保存发布后标记的艺匠信息
 */
public class ExtraArtisanData implements Parcelable {
    // name
    private String name;
    // ArtisanId
    private String artisanId;


    // getter & setter
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ExtraArtisanData() {
    }

    /**
     * Sets both fields at once; either may be null, since Parcel.writeString accepts null strings.
     */
    public ExtraArtisanData(String name, String artisanId) {
        this.name = name;
        this.artisanId = artisanId;
    }

    public String getArtisanId() {
        return artisanId;
    }

    public void setArtisanId(String artisanId) {
        this.artisanId = artisanId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // name is written before artisanId and is read back in that order by the Parcel
        // constructor, so the two methods must change together.
        dest.writeString(this.name);
        dest.writeString(this.artisanId);
    }

    protected ExtraArtisanData(Parcel in) {
        this.name = in.readString();
        this.artisanId = in.readString();
    }

    public static final Parcelable.Creator<ExtraArtisanData> CREATOR = new Parcelable.Creator<ExtraArtisanData>() {
        @Override
        public ExtraArtisanData createFromParcel(Parcel source) {
            return new ExtraArtisanData(source);
        }

        @Override
        public ExtraArtisanData[] newArray(int size) {
            return new ExtraArtisanData[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors are involved.
        return 0;
    }
}

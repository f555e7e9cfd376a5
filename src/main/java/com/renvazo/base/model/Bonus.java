/*
 * Parcelable record of a bonus, written to and read from an Android Parcel one field at a time.
 */
package com.renvazo.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description 红包
 */
public class Bonus implements Parcelable {

    public String icon;
    public String url;
    public int price;
    public String title;
    public String content;
    public String iconUrl;
    public int num;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are read back by position, so any change in this order or set of fields needs the
     * same change in the Parcel constructor. Otherwise values shift, for example url and icon
     * would swap.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.icon);
        dest.writeInt(this.price);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.iconUrl);
        dest.writeInt(this.num);
    }

    public Bonus() {
    }

    /**
     * Reads in the same order writeToParcel writes: url, icon, price, title, content, iconUrl,
     * num.
     */
    protected Bonus(Parcel in) {
        this.url = in.readString();
        this.icon = in.readString();
        this.price = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.iconUrl = in.readString();
        this.num = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild Bonus objects and arrays from a Parcel, and it must stay
     * public static final with this name.
     */
    public static final Creator<Bonus> CREATOR = new Creator<Bonus>() {
        @Override
        public Bonus createFromParcel(Parcel source) {
            return new Bonus(source);
        }

        @Override
        public Bonus[] newArray(int size) {
            return new Bonus[size];
        }
    };

}

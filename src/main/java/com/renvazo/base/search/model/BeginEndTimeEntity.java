/*
 * Holds a date index and a begin/end pair of half-hour slot indexes, with begin and end at -1 when
 * unset. It passes them between Android components through Parcel.
 */
package com.renvazo.base.search.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BeginEndTimeEntity implements Parcelable {
    public int dateIndex;
    public int begin = -1;//开始时间 单位半小时 从00:00开始算起 00:00的index为0 00:30的index为1 01:00的index = 2 以此类推
    public int end = -1;//结束时间 单位半小时 从00:00开始算起 00:00的index为0 00:30的index为1 01:00的index = 2 以此类推

    public BeginEndTimeEntity() {

    }

    /**
     * Must read the three ints in the order writeToParcel writes them: dateIndex, begin, end.
     * Reordering either side swaps values silently.
     */
    protected BeginEndTimeEntity(Parcel in) {
        dateIndex = in.readInt();
        begin = in.readInt();
        end = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For example, begin 18 and end 21 are written as plain ints and mean 09:00 to 10:30.
        dest.writeInt(dateIndex);
        dest.writeInt(begin);
        dest.writeInt(end);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<BeginEndTimeEntity> CREATOR = new Creator<BeginEndTimeEntity>() {
        @Override
        public BeginEndTimeEntity createFromParcel(Parcel in) {
            return new BeginEndTimeEntity(in);
        }

        @Override
        public BeginEndTimeEntity[] newArray(int size) {
            return new BeginEndTimeEntity[size];
        }
    };

}

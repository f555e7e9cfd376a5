/*
 * Parcelable holder for a day index with begin and end values, which stay at -1 until they are
 * set.
 */
package cn.cyrilin.search.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BeginEndTimeEntity implements Parcelable {

    public BeginEndTimeEntity() {
    }

    public int dateIndex;


    /**
     * 开始时间
     */
    public int begin = -1;

    /**
     * 结束时间
     */
    public int end = -1;

    /**
     * Reads the fields in the same order that writeToParcel writes them (dateIndex, begin, end);
     * changing only one of the two orders would swap the values.
     */
    protected BeginEndTimeEntity(Parcel in) {
        dateIndex = in.readInt();
        begin = in.readInt();
        end = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dateIndex);
        dest.writeInt(begin);
        dest.writeInt(end);
    }

    /**
     * Creator that the Android framework uses to rebuild instances from a Parcel through the
     * protected constructor.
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

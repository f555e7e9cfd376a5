/*
 * Parcelable pair of start and end time strings.
 */
package cn.cyrilin.search.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WorkTimeEntry implements Parcelable {


    public String startTime;

    public String endTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
    }

    public WorkTimeEntry() {
    }

    /**
     * Reads the two strings in the order that writeToParcel writes them, startTime then endTime;
     * both orders must change together.
     */
    protected WorkTimeEntry(Parcel in) {
        this.startTime = in.readString();
        this.endTime = in.readString();
    }

    /**
     * Creator that the Android framework uses to rebuild entries from a Parcel and to allocate
     * typed arrays of them.
     */
    public static final Creator<WorkTimeEntry> CREATOR = new Creator<WorkTimeEntry>() {
        @Override
        public WorkTimeEntry createFromParcel(Parcel source) {
            return new WorkTimeEntry(source);
        }

        @Override
        public WorkTimeEntry[] newArray(int size) {
            return new WorkTimeEntry[size];
        }
    };
}

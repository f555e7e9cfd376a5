/*
 * Holds a start and end time as text and passes them between Android components through Parcel.
 */
package com.renvazo.base.search.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WorkTimeEntry implements Parcelable {
    public String startTime;//"18:22"
    public String endTime;//"18:22"

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, startTime then endTime, must match the order the Parcel constructor
        // reads them.
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
    }

    public WorkTimeEntry() {
    }

    /**
     * The strings are kept exactly as written and no time parsing happens; a null written value
     * reads back as null.
     */
    protected WorkTimeEntry(Parcel in) {
        this.startTime = in.readString();
        this.endTime = in.readString();
    }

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

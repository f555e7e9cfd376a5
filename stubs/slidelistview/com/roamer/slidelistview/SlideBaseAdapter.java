// Stand-in for roamer's SlideListView library (com.roamer.slidelistview): the cursor adapter of a
// SlideListView. A row is its front view (getFrontViewId) laid over its back views when it has any.
package com.roamer.slidelistview;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;

public abstract class SlideBaseAdapter extends CursorAdapter {

    protected final Context mContext;

    public SlideBaseAdapter(Context context, Cursor c) {
        super(context, c, false);
        mContext = context;
    }

    public abstract int getFrontViewId(int position);

    public abstract int getLeftBackViewId(int position);

    public abstract int getRightBackViewId(int position);

    /** A new row for the position: its front layout, over its back layouts when it has any. */
    protected View createConvertView(int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        int left = getLeftBackViewId(position);
        int right = getRightBackViewId(position);
        if (left == 0 && right == 0) {
            return inflater.inflate(getFrontViewId(position), null);
        }
        FrameLayout row = new FrameLayout(mContext);
        if (left != 0) {
            inflater.inflate(left, row, true);
        }
        if (right != 0) {
            inflater.inflate(right, row, true);
        }
        inflater.inflate(getFrontViewId(position), row, true);
        return row;
    }
}

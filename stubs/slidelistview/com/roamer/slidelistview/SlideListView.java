// Stand-in for roamer's SlideListView library (com.roamer.slidelistview), which no registry serves:
// a plain ListView whose rows do not slide open, so there is never an open row to close.
package com.roamer.slidelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SlideListView extends ListView {

    public SlideListView(Context context) {
        super(context);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Closes the rows slid open; rows here never slide, so none is open. */
    public void closeOpenedItems() {
    }
}

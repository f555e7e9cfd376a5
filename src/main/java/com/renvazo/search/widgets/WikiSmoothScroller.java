package com.renvazo.search.widgets;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Smooth scroller of the wiki home list: a tapped category card scrolls up until it sits at the
 * top of the list.
 */
public class WikiSmoothScroller extends LinearSmoothScroller {

    public WikiSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }
}

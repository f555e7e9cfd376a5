// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.fundamental.widget.image.feature;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A piece of behaviour attached to a view (its host); the host calls the callbacks it implements. */
public abstract class AbsFeature<T extends View> {
    private T mHost;

    public void setHost(T host) {
        mHost = host;
    }

    public T getHost() {
        return mHost;
    }

    /** Reads the feature's attributes when the host is built from a layout. */
    public abstract void constructor(Context context, AttributeSet attrs, int defStyle);
}

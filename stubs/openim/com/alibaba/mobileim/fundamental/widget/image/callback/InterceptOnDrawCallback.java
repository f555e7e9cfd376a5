// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.fundamental.widget.image.callback;

import android.graphics.Canvas;

/** A feature that may draw the host itself: true means the host's own onDraw is skipped. */
public interface InterceptOnDrawCallback {
    boolean interceptOnDraw(Canvas canvas);
}

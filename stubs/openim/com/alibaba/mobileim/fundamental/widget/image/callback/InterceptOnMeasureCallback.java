// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.fundamental.widget.image.callback;

/**
 * A feature that may measure the host: it fills result with the width and height specs to measure
 * with; true means the host takes result as its measured size as it is.
 */
public interface InterceptOnMeasureCallback {
    boolean interceptOnMeasure(int widthMeasureSpec, int heightMeasureSpec, int[] result);
}

package com.renvazo.order.widget;

/**
 * 滚轮滚动的接口
 */
public interface OnWheelScrollListener {

    /**
     * 当开始滚动时候调用
     *
     * @param wheel 调用的wheel
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 当结束滚动时候调用
     *
     * @param wheel 调用的wheel
     */
    void onScrollingFinished(WheelView wheel);

}

package com.renvazo.order.widget;

/*
 * 滚轮点击时的回调
 */
public interface OnWheelClickedListener {

    /**
     * 当项目点击的时候回调
     *
     * @param wheel 点击的滚轮
     * @param item  点击的Item
     */
    void onItemClicked(WheelView wheel, int item);
}

package com.renvazo.order.widget;

/*
 * 当滚轮改变时的接口
 */
public interface OnWheelChangedListener {

    /**
     * 当改变时的回调函数
     *
     * @param wheel    改变的滚轮
     * @param oldValue 之前的值
     * @param newValue 目前的值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

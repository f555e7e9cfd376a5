/*
 * Composite content: SingleContent plus a flash-sale countDown string, which is kept as text and
 * has plain accessors.
 */
package com.renvazo.widget.data.model;

/**
 * Desc : 复合数据模型
 */
public class CompositionContent extends SingleContent {

    // 限时抢购相关数据
    private String countDown;

    public String getCountDown() {
        return countDown;
    }

    public void setCountDown(String countDown) {
        this.countDown = countDown;
    }
}

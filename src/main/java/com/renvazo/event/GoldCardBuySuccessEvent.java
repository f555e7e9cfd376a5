package com.renvazo.event;

/**
 * 购买成功 ，状态改变事件通知
 */
public class GoldCardBuySuccessEvent {
}

package com.renvazo.event;

/**
 * 预约卡产品可以上线通知
 *
 */

public class PrePayCardEvent {
}

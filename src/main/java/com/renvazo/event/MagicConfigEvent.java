package com.renvazo.event;

/**
 * 使用魔法配置数据后，发送通知。
 */
public class MagicConfigEvent {

}

package cn.cyrilin.receiver;

import cn.jpush.android.service.JPushMessageReceiver;

/**
 * 极光推送消息接收器
 */
public class JPushCustomReceiver extends JPushMessageReceiver {
}

/*
 * Empty subclass of the JPush JCommonService that adds no behavior of its own.
 */
package cn.cyrilin.service;

import cn.jpush.android.service.JCommonService;

public class JPushMessageService extends JCommonService {
}

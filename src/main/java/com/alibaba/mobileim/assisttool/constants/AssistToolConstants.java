/*
 * String constants shared by senders and the listener: message types fill customizeMessageType,
 * and operation types name the requested diagnostic and its payload key.
 */
package com.alibaba.mobileim.assisttool.constants;

/**
 * 诊断助手所用到的静态变量
 *
 */

public class AssistToolConstants {

    public interface MessageType {
        //消息类型信息
        String DIAGNOSE_COMMAND = "DiagnoseCommand";
        String DIAGNOSE_RESPONSE = "DiagnoseResponse";
    }

    public interface OperationType {
        //操作类型
        String NORMAL_LOG = "normalLog";

        String APP_CONFIG = "appConfig";

        String WW_CONFIG = "wwConfig";

        String KEY_LOG = "keyLog";

        String PHONE_CONFIG = "deviceConfig";


    }
}

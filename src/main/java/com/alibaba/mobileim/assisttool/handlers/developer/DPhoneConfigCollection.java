/*
 * Developer operation whose command carries the deviceConfig type, the value of PHONE_CONFIG; its
 * description is the label shown for it.
 */
package com.alibaba.mobileim.assisttool.handlers.developer;

import com.alibaba.mobileim.assisttool.constants.AssistToolConstants;

/**
 * 手机硬件信息收集
 *
 */

public class DPhoneConfigCollection extends DeveloperOperation {



    @Override
    public String getOperationType() {
        return AssistToolConstants.OperationType.PHONE_CONFIG;
    }

    @Override
    public String getOperationDesc() {
        return "获取硬件信息";
    }

}

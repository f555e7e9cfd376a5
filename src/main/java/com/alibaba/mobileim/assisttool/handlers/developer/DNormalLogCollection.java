/*
 * Developer operation whose command carries the normalLog type; its description is the label shown
 * for it.
 */
package com.alibaba.mobileim.assisttool.handlers.developer;

import com.alibaba.mobileim.assisttool.constants.AssistToolConstants;

/**
 * 普通日志收集
 *
 */

public class DNormalLogCollection extends DeveloperOperation {



    @Override
    public String getOperationType() {
        return AssistToolConstants.OperationType.NORMAL_LOG;
    }

    @Override
    public String getOperationDesc() {
        return "获取日志";
    }
}

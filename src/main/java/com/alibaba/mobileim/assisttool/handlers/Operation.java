/*
 * Handlers report the type string that keys their registration and messages.
 */
package com.alibaba.mobileim.assisttool.handlers;

public interface Operation {

    //操作类型
    String getOperationType();

}

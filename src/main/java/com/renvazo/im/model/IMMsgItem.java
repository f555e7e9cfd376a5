package com.renvazo.im.model;

/**
 * @Description: 所有自定义类型消息的父类
 */
public abstract class IMMsgItem {

    //用来判断不同的自定义消息类型
    public String kIMManagerCustomizeMessageType;

}

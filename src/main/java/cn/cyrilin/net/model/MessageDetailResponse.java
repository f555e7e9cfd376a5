/*
 * Extends BaseResponseV3; data is an ArrayList of MessageDetail entries.
 */
package cn.cyrilin.net.model;

import cn.cyrilin.model.MessageDetail;

import java.util.ArrayList;

/**
 * 获取消息详情
 */
public class MessageDetailResponse extends BaseResponseV3 {
    public ArrayList<MessageDetail> data;
}

/*
 * Extends BaseResponseV3; data is an ArrayList of MessageSummary objects.
 */
package cn.cyrilin.net.model;

import com.renvazo.base.message.model.MessageSummary;

import java.util.ArrayList;

/**
 * 获取消息简介
 */
public class MessageSummaryResponse extends BaseResponseV3 {
    public ArrayList<MessageSummary> data;
}

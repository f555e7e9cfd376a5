/*
 * Response body for the message list call, whose data holds the MessageDetail items.
 */
package com.renvazo.message.model;

import cn.cyrilin.net.model.BaseResponseV3;

import com.renvazo.base.message.model.MessageDetail;

import java.util.ArrayList;

public class MessageDetailResponse extends BaseResponseV3 {
    public ArrayList<MessageDetail> data;
}

/*
 * Serializable record of one message: title, body, send time, image and link, plus a numeric model
 * type.
 */
package com.renvazo.base.message.model;

import java.io.Serializable;

public class MessageDetail implements Serializable {

    public String id;

    public String title;

    public String content;

    public String sendTime;

    public String imageUrl;

    public int modelType;

    public String url;
}

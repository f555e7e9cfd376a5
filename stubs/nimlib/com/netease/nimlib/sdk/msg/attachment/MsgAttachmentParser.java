// Stand-in for the NetEase IM SDK (com.netease.nimlib): only the members the app calls.
package com.netease.nimlib.sdk.msg.attachment;

/** Turns a custom message's attachment JSON back into the app's attachment (null: not one of its kinds). */
public interface MsgAttachmentParser {
    MsgAttachment parse(String attach);
}

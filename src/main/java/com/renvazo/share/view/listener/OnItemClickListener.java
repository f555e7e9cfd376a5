/*
 * Declares the callbacks for the cancel, WeChat, Moments, Weibo and QQ choices of a share menu.
 */
package com.renvazo.share.view.listener;

public interface OnItemClickListener {
    void cancel();

    void weChat();

    void timeLine();

    void weiBo();

    void qq();
}

/*
 * Declares the contract a conversation-list adapter exposes to plugin code: a ViewHolder that
 * bundles the views of one conversation row, and two refresh calls that implementing adapters
 * provide.
 */
package com.alibaba.mobileim.xplugin.support.interfacex;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.util.IKeepClassForProguard;
import com.taobao.qianniu.common.ui.QnBubble;

public interface IXSupportConversationAdapter extends IKeepClassForProguard {

    /**
     * Holds references to one row's views so an adapter can reach them without looking each one up
     * again. Every field starts null and is filled by whichever code builds the row.
     */
    class ViewHolder {
        public WXNetworkImageView head;
        public TextView name;
        public TextView time;
        public View bottomLine;
        public QnBubble unRead;
        public TextView content;
        public LinearLayout customNameView; //加入代表自定义名称显示
        //drop图标，用于显示对应项的接收信息是否提醒。
        //包括几个状态：1.默认=无图标。2.有黑色图标(drop渐变temp_img_statusi_receivenotremind)。3.有黑色图标，且有红点(temp_img_statusi_receivenotremind)
        //先使用红点代替
        public ImageView receiveNotRemindIconIv;
        //新drop上的红点,即接收提醒未读图标 ,带数字背景
        public QnBubble receiveNotRemindUnreadIv;
        public TextView atMsgNotify;
        public TextView draftNotify;
        public RelativeLayout messageItem;
        public View arrow;
    }

    /**
     * Implementations decide how the refresh is carried out; the interface only fixes the two
     * entry points.
     */
    void notifyDataSetChanged();

    void notifyDataSetChangedWithAsyncLoad();
}

/*
 * Shows a message as a centred tip row with no avatar and zero background resources, putting the
 * message content into the layout's text view. Clicks on the row do nothing.
 */
package com.netease.nim.uikit;

import android.widget.TextView;

import cn.cyrilin.base.utils.StringUtil;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderRevokeMessage extends MsgViewHolderBase {

    public MsgViewHolderRevokeMessage(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_msg_revoke_message_tips;
    }

    @Override
    protected void inflateContentView() {
    }

    @Override
    protected void bindContentView() {
        // The text view is looked up and written only when the message exists and its content is
        // non-empty; otherwise the view is left as it was.
        if (message != null && StringUtil.isNotEmpty(message.getContent())) {
            TextView tv = (TextView) findViewById(R.id.text);
            tv.setText(message.getContent());
        }
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    @Override
    protected void onItemClick() {
    }
}

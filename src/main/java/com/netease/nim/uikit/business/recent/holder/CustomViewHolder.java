package com.netease.nim.uikit.business.recent.holder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.renvazo.base.message.model.MessageDetail;
import com.renvazo.base.message.model.MessageSummary;
import com.renvazo.common.image.HImageLoader;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * 自定义的消息盒子
 */

public class CustomViewHolder extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, RecentContact> {

    View topLine;
    ImageView icon;
    TextView title;
    TextView time;
    TextView content;
    TextView count;

    public CustomViewHolder(BaseQuickAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(BaseViewHolder holder, RecentContact recent, int position, boolean isScrolling) {
        inflate(holder, recent);
        refresh(holder, recent, position);
    }

    public void inflate(BaseViewHolder holder, RecentContact recent) {
        icon = (ImageView) holder.getView(R.id.iv_user_icon);
        title = (TextView) holder.getView(R.id.tv_conversation_name);
        time = (TextView) holder.getView(R.id.tv_conservation_time);
        content = (TextView) holder.getView(R.id.tv_conversation_content);
        count = (TextView) holder.getView(R.id.tv_message_count);
        topLine = holder.getView(R.id.top_line);
    }

    public void refresh(BaseViewHolder holder, RecentContact recentContact, int position) {
        // Only the first row hides its top divider.
        topLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        List<MessageSummary> list = null;
        // The message box list is read and parsed from saved settings on every bind, so a bad
        // cache only logs and leaves the row unchanged.
        String mListCache = ExpandSettings.queryMessageBoxData();
        if (StringUtil.isNotEmpty(mListCache)) {
            try {
                list = new Gson().fromJson(mListCache, new TypeToken<List<MessageSummary>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                LogUtils.e(e.getMessage());
            }
        }
        // When no summary's type matches the contact id, ignoring case, the row keeps the views
        // from its previous bind.
        if (list != null && list.size() > 0) {
            for (MessageSummary item : list) {
                // A summary with a null type throws here.
                if (item.type.equalsIgnoreCase(recentContact.getContactId())) {
                    setViewContent(item, holder);
                    break;
                }
            }
        }
    }

    private void setViewContent(MessageSummary summary, BaseViewHolder holder) {
        Context context = holder.convertView.getContext();
        if (StringUtil.isNotEmpty(summary.icon)) {
            HImageLoader.load(context, NetUtils.urlString(summary.icon, icon), R.drawable.img_head_default, icon);
        }
        title.setText(summary.name);
        // Unread shows as a fixed 10dp dot without a count.
        if (summary.hasUnread) {
            count.setVisibility(View.VISIBLE);
            count.setText("");
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) count.getLayoutParams();
            layoutParams.width = Utils.dip2px(10);
            layoutParams.height = Utils.dip2px(10);
            count.requestLayout();
        } else {
            count.setVisibility(View.GONE);
        }
        // With no last message, content and time are hidden (a recycled row may have shown them).
        if (summary.lastMessage != null) {
            MessageDetail item = summary.lastMessage;
            content.setVisibility(View.VISIBLE);
            // Content is preferred, then title; if both are empty the content line is hidden.
            if (StringUtil.isNotEmpty(item.content)) {
                content.setText(item.content);
            } else if (EmptyUtils.isNotEmpty(item.title)) {
                content.setText(item.title);
            } else {
                content.setVisibility(View.GONE);
            }
            if (StringUtil.isNotEmpty(item.sendTime)) {
                time.setVisibility(View.VISIBLE);
                // The send time is shown as it is stored, without formatting.
                time.setText(item.sendTime);
            } else {
                time.setVisibility(View.GONE);
            }
        } else {
            content.setVisibility(View.GONE);
            time.setVisibility(View.GONE);
        }
    }
}

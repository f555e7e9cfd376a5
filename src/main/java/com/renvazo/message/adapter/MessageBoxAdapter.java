/*
 * Feeds the message centre ListView, one row per MessageSummary, reusing recycled rows. For each
 * row it sets the name, loads the icon when there is one, and shows a preview and time from the
 * summary's latest message. A dot marks summaries with unread messages.
 */
package com.renvazo.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyrilin.base.utils.NetUtils;

import com.renvazo.base.message.model.MessageSummary;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.message.R;

import java.util.List;

/**
 * The message centre's rows: one per message type, with its icon, name, latest message, time and
 * an unread dot.
 */
public class MessageBoxAdapter extends BaseAdapter {
    private final Context context;
    private final List<MessageSummary> list;

    public MessageBoxAdapter(Context context, List<MessageSummary> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MessageSummary getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_messagebox, parent, false);
        }
        // The summary at this position of the list handed to the constructor.
        MessageSummary item = list.get(position);
        ImageView icon = convertView.findViewById(R.id.messageicon);
        TextView name = convertView.findViewById(R.id.messagetitle);
        TextView content = convertView.findViewById(R.id.messagecontent);
        TextView time = convertView.findViewById(R.id.messagetime);
        View dot = convertView.findViewById(R.id.noticepoint);
        name.setText(item.name);
        // With no icon URL, no load is started for this row.
        if (item.icon != null && !item.icon.isEmpty()) {
            HImageLoader.load(context, NetUtils.urlString(item.icon, icon), icon);
        }
        if (item.lastMessage != null) {
            // The preview prefers the latest message's content and falls back to its title when
            // the content is null or empty.
            content.setText(item.lastMessage.content != null && !item.lastMessage.content.isEmpty()
                    ? item.lastMessage.content : item.lastMessage.title);
            time.setText(item.lastMessage.sendTime);
        } else {
            // With no latest message, both texts are blanked so a reused row does not keep another
            // type's preview.
            content.setText("");
            time.setText("");
        }
        // The dot follows hasUnread on every bind.
        dot.setVisibility(item.hasUnread ? View.VISIBLE : View.GONE);
        return convertView;
    }
}

/*
 * Feeds a ListView with the messages of one list, one row per MessageDetail. It inflates a row
 * only when no recycled row is given, then sets time, title, text, picture visibility and the hint
 * visibility on every call. The row shows the message picture only when the message has an image
 * URL.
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

import com.renvazo.base.message.model.MessageDetail;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.message.R;

import java.util.List;

/**
 * The messages of one type: time, title, text and, when the message has one, its picture.
 */
public class MessageAdapter extends BaseAdapter {
    private final Context context;
    private final List<MessageDetail> list;

    public MessageAdapter(Context context, List<MessageDetail> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list is used as given, so changes to it show after the list view is told to refresh.
        return list.size();
    }

    @Override
    public MessageDetail getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position serves as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, so every field below is reset on each call rather than only at
        // inflation.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        }
        MessageDetail item = list.get(position);
        ((TextView) convertView.findViewById(R.id.message_time)).setText(item.sendTime);
        ((TextView) convertView.findViewById(R.id.message_title)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.message_content)).setText(item.content);
        ImageView image = convertView.findViewById(R.id.message_image);
        // A null or empty image URL hides the picture. Setting both branches keeps a reused row
        // from showing the previous message's image.
        if (item.imageUrl != null && !item.imageUrl.isEmpty()) {
            image.setVisibility(View.VISIBLE);
            HImageLoader.load(context, NetUtils.urlString(item.imageUrl, image), image);
        } else {
            image.setVisibility(View.GONE);
        }
        // Only model type 1 opens something; it shows a "view" hint.
        convertView.findViewById(R.id.message_more).setVisibility(item.modelType == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}

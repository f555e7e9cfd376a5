/*
 * Supplies suggested artisans' nick values to a list widget, one text row per entry, with the list
 * capped at 50 rows.
 */
package com.renvazo.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvazo.order.R;
import com.renvazo.order.data.protocol.OrderSuggestArtsianInfo;

import java.util.List;

public class OrderSuggestArtisanAdapter extends BaseAdapter {
    private List<OrderSuggestArtsianInfo> mDatas;
    private Context mContext;
    public OrderSuggestArtisanAdapter(List<OrderSuggestArtsianInfo> datas, Context context) {
        mDatas = datas;
        mContext = context;
    }


    @Override
    public int getCount() {
        // A null list gives zero rows; a longer list shows only its first 50 entries.
        return mDatas == null ? 0 :Math.min(mDatas.size(), 50);
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is not used.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_text_list_item_view, parent, false);
        TextView tv = v.findViewById(R.id.suggest_name);
        // A position outside the list leaves the row's text unset.
        if (mDatas != null && position < mDatas.size()) {
            tv.setText(mDatas.get(position).nick);
        }
        return v;
    }

}

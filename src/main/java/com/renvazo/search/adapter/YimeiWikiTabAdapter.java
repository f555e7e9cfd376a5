/*
 * Shows wiki entries in a horizontal pager that reuses one inflated item layout per page. With two
 * or more entries the count is Integer.MAX_VALUE and each page shows the entry at position modulo
 * list size, so paging wraps around.
 */
package com.renvazo.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvazo.magic.widget.adapter.RecyclingPagerAdapter;
import com.renvazo.search.R;
import com.renvazo.search.data.protocol.entity.SearchYimeiWikiData;
import com.renvazo.search.widgets.search.SearchYimeiWikiItemView;

import java.util.ArrayList;

public class YimeiWikiTabAdapter extends RecyclingPagerAdapter {
    private Context mContext;
    private ArrayList<SearchYimeiWikiData.SearchYimeiWiki> mDatas;

    public YimeiWikiTabAdapter(Context context, ArrayList<SearchYimeiWikiData.SearchYimeiWiki> data) {
        super();
        this.mDatas = data;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // With one entry or none the real size is returned, so no wrapping happens.
        return (mDatas.size() > 1) ? Integer.MAX_VALUE : mDatas.size();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.yimei_wiki_item_view_include, viewGroup, false);
        }
        SearchYimeiWikiItemView itemView = convertView.findViewById(R.id.item_view);

        if (mDatas == null || mDatas.isEmpty()) return convertView;
        // Maps the virtual page back into the list: with 3 entries, page 7 shows entry 7 % 3 = 1.
        int resultPosition = i % mDatas.size();
        if (resultPosition >= mDatas.size())
            return convertView;
        itemView.setWikiData(mDatas.get(resultPosition));
        return convertView;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes 0.9 of the pager's width, leaving part of the next page in view.
        return 0.9f;
    }
}

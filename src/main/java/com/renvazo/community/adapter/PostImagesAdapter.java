/*
 * Shows the picture urls of a comment as image cells of fixed height. Each cell is a bare
 * ImageView built in code, not inflated. Binding loads the url at that position, with
 * icon_empty_image as the fallback drawable. A click passes the same url and position to the base
 * adapter's item click listener.
 */
package com.renvazo.community.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.adapter.BaseRecyAdapter;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.common.image.HImageLoader;
import com.renvazo.community.R;

import java.util.List;

/**
 * The pictures of a post comment, three to a row. The adapter shares the caller's list: change it,
 * then call notifyDataSetChanged. A tap reports the picture's url and position to the item click
 * listener.
 */
public class PostImagesAdapter extends BaseRecyAdapter<String, RecyclerView.ViewHolder> {

    public PostImagesAdapter(RecyclerView recyclerView, List<String> images) {
        super(recyclerView, images, -1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The width fills whatever cell the layout manager gives. The height is 100dp converted to
        // pixels by Utils.dip2px, and CENTER_CROP fills that box without stretching.
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(100)));
        // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // mDatas is the list passed to the constructor. The url and position are captured here for
        // the click listener.
        final String url = mDatas.get(position);
        ImageView image = (ImageView) holder.itemView;
        // urlString receives the target view as well as the url.
        HImageLoader.load(mContext, NetUtils.urlString(url, image), R.drawable.icon_empty_image, image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no item click listener is set, taps are ignored.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(url, position);
                }
            }
        });
    }
}

/*
 * Supplies banner pages for a looping pager. With more than one banner it reports
 * Integer.MAX_VALUE pages and maps each position back onto the list with a modulo, so the pager
 * can keep scrolling. Each page loads its image with Glide and forwards clicks to a listener set
 * by the owning view.
 */
package com.renvazo.banner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;

import com.bumptech.glide.Glide;
import com.renvazo.banner.R;
import com.renvazo.magic.widget.adapter.RecyclingPagerAdapter;
import com.renvazo.banner.widget.TopBannerView;
import com.renvazo.widget.data.model.SingleContent;

import java.util.List;

public class HomeBannerAdapter extends RecyclingPagerAdapter {

    private List<SingleContent> banners;
    private Context context;
    private TopBannerView.OnItemClickListener mOnItemClickListener;

    public HomeBannerAdapter(Context context, List<SingleContent> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        // For example, 3 banners give Integer.MAX_VALUE pages, 1 banner gives 1 and an empty list
        // gives 0, so a lone banner does not loop.
        return banners.size() <= 1 ? banners.size() : Integer.MAX_VALUE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.banner_viewpage_item, container, false);
        }
        if (banners.size() != 0) {
            ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
            // Position 3001 with 3 banners selects index 3001 % 3 = 2.
            final SingleContent banner = banners.get(position % banners.size());
            try {
                // Below the 100000000L threshold from DeviceUtil.getAvailMemory, the image is
                // loaded with asBitmap, which makes Glide decode a still bitmap; otherwise the
                // default load is used.
                if (DeviceUtil.getAvailMemory() < 100000000L) {//100M
                    Glide.with(context)
                            .load(NetUtils.urlString(banner.getImageUrl(), imageView))
                            .asBitmap()
                            .dontAnimate()
                            .into(imageView);
                } else {
                    Glide.with(context)
                            .load(NetUtils.urlString(banner.getImageUrl(), imageView))
                            .dontAnimate()
                            .into(imageView);
                }
            } catch (Exception e) {
                // A failed load is only logged, and the page still gets its click listener.
                LogUtils.e(e.toString());
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after the pages were created
                    // still applies.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(banner);
                    }
                }
            });
        }
        return convertView;
    }

    @Override
    public int getRealCount() {
        return banners.size();
    }

    public void setOnItemClickListener(TopBannerView.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}

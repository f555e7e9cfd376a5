/*
 * Supplies banner pages to a recycling pager: each page reuses or inflates one image view, loads
 * its banner's image URL and forwards taps to the listener from setOnItemClickListener. With more
 * than one banner the count is Integer.MAX_VALUE and positions are folded onto the list by modulo,
 * so paging keeps going past the last banner.
 */
package com.renvazo.magic.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.cyrilin.base.R;
import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;

import com.renvazo.callback.IItemClickListener;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.widget.model.HomePageWidget;
import com.renvazo.widget.model.HomeWidgetSingleImageData;

import java.util.List;

/**
 * 首页Banner Adapter
 */
public class HomeBannerAdapter extends RecyclingPagerAdapter {

    private Context context;
    private List<HomePageWidget<HomeWidgetSingleImageData>> banners;

    private IItemClickListener<HomePageWidget<HomeWidgetSingleImageData>> mOnItemClickListener ;

    public HomeBannerAdapter(Context context, List<HomePageWidget<HomeWidgetSingleImageData>> banners) {
        super();
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        // Example: 3 banners give Integer.MAX_VALUE pages, 1 banner gives 1 page, none gives 0.
        return banners.size()>1 ? Integer.MAX_VALUE : banners.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup container) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.banner_viewpage_item, container, false);
        }
        // An empty list returns the view with no image or click handler bound.
        if (banners.size() != 0) {
            ImageView imageView = convertView.findViewById(R.id.image);
            // Position 7 with 3 banners maps to banner 1; the listener gets the same folded index.
            final HomePageWidget home = ((HomePageWidget) banners.get(position % banners.size()));
            final HomeWidgetSingleImageData entity = (HomeWidgetSingleImageData) home.data;
            try {
                // Below 100000000 reported available memory, the non-animated loader is used.
                if (DeviceUtil.getAvailMemory()<100000000L){
                    HImageLoader.loadDontAnimate(context, NetUtils.urlString(entity.getImageUrl(),imageView),R.drawable.icon_empty_image_land, imageView);
                }else{
                    HImageLoader.load(context, NetUtils.urlString(entity.getImageUrl(),imageView), R.drawable.icon_empty_image_banner, imageView);
                }
            }catch (Exception e){
                // Load failures are only logged, so the view is still returned with its click
                // handler.
                LogUtils.e(e.toString());
            }

            // The listener is read at tap time, so one set after binding still receives clicks.
            imageView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(home, position % banners.size());
                }
            });

        }
        return convertView;
    }

    public void setOnItemClickListener(IItemClickListener<HomePageWidget<HomeWidgetSingleImageData>> listener) {
        this.mOnItemClickListener = listener;
    }
}

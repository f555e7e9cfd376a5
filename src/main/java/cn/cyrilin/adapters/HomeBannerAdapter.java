/*
 * Supplies pages for a banner pager that seems endless, cycling through a list of SingleContent
 * items. getCount reports Integer.MAX_VALUE once there are at least two banners, and getView folds
 * any position back onto the list with a modulo. Each page loads the banner image with Glide and
 * opens the banner's openUrl on tap, logging an analytics event when one is attached. getRealCount
 * gives the true number of banners.
 */
package cn.cyrilin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import com.renvazo.magic.widget.adapter.RecyclingPagerAdapter;

import com.bumptech.glide.Glide;
import com.common.stat.AppClickAgent;
import com.renvazo.widget.data.model.SingleContent;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * @描述 首页banner Adapter
 */
public class HomeBannerAdapter extends RecyclingPagerAdapter {

	private Context context;
	private List<? extends SingleContent> banners;

	public HomeBannerAdapter(Context context, List<? extends SingleContent> banners) {
		this.context = context;
		this.banners = banners;
	}

	@Override
    public int getCount() {
    	// With 0 or 1 banner the real size is used, so a single banner does not scroll.
    	return banners.size() <= 1 ? banners.size() : 0x7FFFFFFF;
	}

	@Override
    public View getView(int position, View view, ViewGroup container) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.home_viewpage_item, container, false);
		}
		if (banners.size() != 0) {
			ImageView imageView = (ImageView) view.findViewById(R.id.image);
			// For example, with 3 banners, position 7 maps to 7 % 3 = 1.
			final SingleContent banner = banners.get(position % banners.size());
			try {
				// When DeviceUtil reports available memory below 100000000, asBitmap forces a
				// plain bitmap decode; otherwise Glide loads the image its default way.
				if (DeviceUtil.getAvailMemory() < 100000000) {
					String imgUrl = NetUtils.urlString(banner.getImageUrl(), imageView);
					Glide.with(context).load(imgUrl).asBitmap().dontAnimate().into(imageView);
				} else {
					String imgUrl = NetUtils.urlString(banner.getImageUrl(), imageView);
					Glide.with(context).load(imgUrl).dontAnimate().into(imageView);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					// A banner with an empty openUrl ignores taps, and then no event is logged
					// either.
					if (!StringUtil.isEmpty(banner.getOpenUrl())) {
						if(null != banner.biEventParam) {
							AppClickAgent.onEvent(context, banner.biEventParam.eventId, banner.biEventParam);
						}
						JumpUtil.jumpToParseUri(banner.getOpenUrl());
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
		return view;
	}

	/**
	 * Use this rather than getCount for indicators or anything else that needs the number of
	 * distinct banners.
	 */
	public int getRealCount() {
		return banners.size();
	}

}

/*
 * Backs a list of coupon rows. The adapter wraps a caller-supplied list of CouponItem and fills a
 * coupon_list_item row for each position with the price, name, threshold, shop tag, date and
 * status. Rows with status "00" get the normal background and colours, and all other statuses get
 * the "_un" background and a status label. Once the row has been laid out, a posted task caps the
 * name's width so there is room for a certification icon.
 */
package com.renvazo.coupon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.bumptech.glide.Glide;
import com.common.util.ViewFinderUtil;
import com.renvazo.base.coupon.model.CouponItem;
import com.renvazo.coupon.R;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
	private Context context;
	private List<CouponItem> mCouponList;

	public CouponAdapter(Context context, List couponList) {
		this.mCouponList = couponList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mCouponList.size();
	}

	@Override
	public CouponItem getItem(int position) {
		return mCouponList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		View view;
		// A recycled convertView still holds the last coupon's text, colours and visibility. For
		// that reason every field below is set on both status branches rather than left at the
		// layout defaults.
		if (convertView == null) {
			view = View.inflate(context, R.layout.coupon_list_item, null);
		} else {
			view = convertView;
		}
		final CouponItem coupon = getItem(position);
		TextView priceTextView = (TextView) view.findViewById(R.id.txt_price);
		TextView description = (TextView) view.findViewById(R.id.description);
		TextView date = (TextView) view.findViewById(R.id.date);
		TextView status = (TextView) ViewFinderUtil.findViewById(view, R.id.status);
		ImageView imageView_shop_indicator = (ImageView) ViewFinderUtil.findViewById(view, R.id.imageView_shop_indicator);
		final TextView coupon_name = (TextView) view.findViewById(R.id.coupon_name);
		TextView reach_price = (TextView) view.findViewById(R.id.reach_price);
		ImageView selected = (ImageView) ViewFinderUtil.findViewById(view, R.id.selected);
		final ImageView ivArtisanCert = (ImageView) view.findViewById(R.id.iv_artisan_cert);
		final LinearLayout lyArtisanNane = (LinearLayout) view.findViewById(R.id.ly_artisan_name);
		selected.setVisibility(coupon.selected ? View.VISIBLE : View.GONE);
		description.setText(coupon.couponName);
		priceTextView.setText("" + Utils.autoFormatPrice(coupon.couponPrice, false, false));
		// couponFrom 2 marks a shop-specific coupon
		imageView_shop_indicator.setVisibility(2 == coupon.couponFrom ? View.VISIBLE : View.GONE);
		// Only a positive threshold is shown, and 0 or a negative value clears the text so a
		// recycled row does not keep an old one. For example, reachPrice 100 gives "满" + the
		// formatted 100 + "可用".
		if (coupon.reachPrice > 0) {
			reach_price.setText("满" + Utils.getAutoFormatPrice(coupon.reachPrice, false) + "可用");
		} else {
			reach_price.setText("");
		}
		date.setText("");
		coupon_name.setText(coupon.artisanNick);
		// status must be non-null here. "00" takes the normal styling, and any other value takes
		// the dimmed background and a label: "90" gives 已使用 and the rest give 已过期.
		if (coupon.status.equalsIgnoreCase("00")) {
			date.setTextColor(0xff999999);
			description.setTextColor(context.getResources().getColor(R.color.t1a));

			if (2 == coupon.couponFrom) {
				imageView_shop_indicator.setImageResource(R.drawable.tag_dianpuquan);
				if (StringUtil.isNotEmpty(coupon.artisanNick)) {
					coupon_name.setText( coupon.artisanNick + "店铺专用券");
				}
			}
			view.setBackgroundResource(R.drawable.bg_youhuiquan);
			CouponDisplayUtil.displayDate(coupon, date);
			status.setText("");

		} else {
			view.setBackgroundResource(R.drawable.bg_youhuiquan_un);
			if (2 == coupon.couponFrom) {
				imageView_shop_indicator.setImageResource(R.drawable.tag_dianpuquan_un);
				if (StringUtil.isNotEmpty(coupon.artisanNick)) {
					coupon_name.setText( coupon.artisanNick + "店铺专用券");
				}
			}
			date.setTextColor(context.getResources().getColor(R.color.t66));
			CouponDisplayUtil.displayDate(coupon, date);
			if (coupon.status.equalsIgnoreCase("90")) {
				status.setText("已使用");
			} else {
				status.setText("已过期");
			}
		}

		// The container reports width 0 until it has been laid out, so the read is deferred with
		// post(). The name text is read inside run(), after the branches above have set it.
		lyArtisanNane.post(new Runnable() {
			@Override
			public void run() {
				int maxWidth = lyArtisanNane.getWidth();
				fixShowCert(coupon, ivArtisanCert, coupon_name.getText().toString(), coupon_name, maxWidth);
			}
		});
		return view;
	}

	/**
	 * Caps the name at maxWidth, less 20dp when the coupon is certified and the icon is shown. For
	 * example, a 300px container at density 2 leaves 300 - 40 = 260px. Otherwise the icon is
	 * hidden, so a recycled row does not keep a previous coupon's icon.
	 */
	private void fixShowCert(CouponItem coupon, ImageView ivArtisanCert, String nick, TextView tvArtisanName, int maxWidth) {
		if (coupon.isCert()) {
			ivArtisanCert.setVisibility(View.VISIBLE);
			Glide.with(context).load(NetUtils.urlString(coupon.getCertIcon(), ivArtisanCert)).into(ivArtisanCert);
			maxWidth -= Utils.dip2px(context, 20);
		}else{
			ivArtisanCert.setVisibility(View.GONE);
		}
		tvArtisanName.setMaxWidth(maxWidth);
	}
}

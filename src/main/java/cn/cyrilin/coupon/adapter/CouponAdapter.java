/*
 * Builds list rows for a list of Coupon objects and reuses a recycled row when one is given.
 * getView fills every text field on each call, so a reused row never keeps the last coupon's text.
 * The tick and the shop icon are shown or hidden from the coupon's flags. The date line is cleared
 * first, and CouponDisplayUtil.displayDate fills it only when the coupon has end-date text.
 */
package cn.cyrilin.coupon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.coupon.model.Coupon;

import java.util.List;

/**
 * Rows of the older coupon list (cn.cyrilin.coupon.view.CouponListActivity) for the older
 * {@link Coupon} model, drawn on the same row layout as the current list: value, threshold, name,
 * shop, end date and, for coupons no longer usable, whether it was used or ran out.
 */
public class CouponAdapter extends BaseAdapter {
    private final Context context;
    /**
     * This is the caller's list, and getCount and getItem read it directly, so changing the list
     * changes the rows.
     */
    private final List<Coupon> mCouponList;

    public CouponAdapter(Context context, List<Coupon> couponList) {
        this.context = context;
        this.mCouponList = couponList;
    }

    @Override
    public int getCount() {
        return mCouponList.size();
    }

    @Override
    public Coupon getItem(int position) {
        return mCouponList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the row id, so ids do not stay with a coupon when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(context, R.layout.coupon_list_item, null);
        Coupon coupon = getItem(position);
        TextView price = (TextView) view.findViewById(R.id.txt_price);
        TextView description = (TextView) view.findViewById(R.id.description);
        TextView date = (TextView) view.findViewById(R.id.date);
        TextView status = (TextView) view.findViewById(R.id.status);
        TextView name = (TextView) view.findViewById(R.id.coupon_name);
        TextView reachPrice = (TextView) view.findViewById(R.id.reach_price);
        ImageView shopIndicator = (ImageView) view.findViewById(R.id.imageView_shop_indicator);
        ImageView selected = (ImageView) view.findViewById(R.id.selected);

        // A coupon counts as a shop coupon only when coupon_from equals COUPON_FROM_ARTISAN. This
        // flag controls both the shop icon and the shop-name line.
        boolean fromShop = Coupon.COUPON_FROM_ARTISAN.equals(coupon.coupon_from);
        selected.setVisibility(coupon.selected ? View.VISIBLE : View.GONE);
        shopIndicator.setVisibility(fromShop ? View.VISIBLE : View.GONE);
        // type 1: value and name; otherwise (a shop coupon) only its description
        description.setText(coupon.type == 1 ? coupon.coupon_name : coupon.coupon_desc);
        price.setText(coupon.type == 1 ? Utils.autoFormatPrice(coupon.coupon_price, false, false) : "");
        // A threshold of 0 or less leaves the line empty. Otherwise the formatted amount sits
        // between the two fixed words.
        reachPrice.setText(coupon.reach_price > 0
                ? "满" + Utils.getAutoFormatPrice(coupon.reach_price, false) + "可用" : "");
        name.setText(fromShop && StringUtil.isNotEmpty(coupon.artisan_nick) ? coupon.artisan_nick + "店铺专用券" : "");
        // The date is cleared first so that a recycled row does not keep the previous coupon's
        // date when displayDate leaves the line unchanged.
        date.setText("");
        CouponDisplayUtil.displayDate(coupon, date);
        // Any status other than STATUS_VALID and STATUS_USED falls into the last branch.
        if (coupon.status == Coupon.STATUS_VALID) {
            status.setText("");
        } else if (coupon.status == Coupon.STATUS_USED) {
            status.setText("已使用");
        } else {
            status.setText("已过期");
        }
        return view;
    }
}

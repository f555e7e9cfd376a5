/*
 * Lists service guarantee entries, each row showing a title, a content text and a 20dp icon drawn
 * at the left of the title. A default image is attached right away and replaced once Glide loads
 * the entry's icon URL, with the same default used on load error. The list is held by reference,
 * so getCount and getItem read it directly.
 */
package com.renvazo.product.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.product.R;

import java.util.List;

public class ServiceGuaranteeListAdapter extends BaseAdapter {
    private List<ProductDetail.ServiceGuaranteeGroupEntry.ResultItem> mData;
    private Context context;
    /**
     * The raw List is assigned to the typed field unchecked, so a non-ResultItem element fails
     * with a ClassCastException only when getItem returns it.
     */
    public ServiceGuaranteeListAdapter(Context context, List data) {
        mData = data;
        this.context = context;
    }
    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ProductDetail.ServiceGuaranteeGroupEntry.ResultItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        View v = View.inflate(context, R.layout.service_guarantee_item, null);


        ProductDetail.ServiceGuaranteeGroupEntry.ResultItem item = getItem(position);

        final TextView iconTv = (TextView) v.findViewById(R.id.tv_title);
        final TextView contentTv = (TextView) v.findViewById(R.id.tv_content);

        iconTv.setText(item.title);
        contentTv.setText(item.content);



        // setCompoundDrawables draws nothing without bounds, so both the placeholder and the
        // loaded bitmap are sized to 20dp square before being attached.
        Drawable image = context.getResources().getDrawable(R.drawable.img_head_default);
        image.setBounds(0, 0, Utils.dip2px(context, 20), Utils.dip2px(context , 20));
        iconTv.setCompoundDrawables(image, null, null, null);

        // SimpleTarget is given a 20dp by 20dp size, so Glide delivers the bitmap at that size.
        Glide.with(context).load(NetUtils.urlString(item.icon, null)).asBitmap().error(R.drawable.img_head_default).into(new SimpleTarget<Bitmap>(Utils.dip2px(context, 20), Utils.dip2px(context , 20)) {

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                BitmapDrawable image = new BitmapDrawable(resource);
                image.setBounds(0, 0, Utils.dip2px(context, 20), Utils.dip2px(context , 20));
                iconTv.setCompoundDrawables(image, null, null, null);
            }
        });
        return v;
    }

}

/*
 * Shows a product's service guarantee items as list rows, each with a title, a content text and a
 * small icon left of the title. getView builds a fresh row, fills both texts and sets a default
 * icon at once. Glide then replaces that icon with the downloaded one when the image arrives.
 */
package cn.cyrilin.product.servie;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyrilin.R;
import cn.cyrilin.product.domain.ProductDetail;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.List;

public class ServiceGuaranteeListAdapter extends BaseAdapter {
    private List<ProductDetail.serviceGuaranteeGroupEntry.ResultItem> mData;
    private Context context;

    /**
     * mData must be non-null and hold ResultItem objects, since getCount and getItem read it
     * directly and getView treats each element as a ResultItem.
     */
    public ServiceGuaranteeListAdapter(Context context, List mData) {
        this.mData = mData;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ProductDetail.serviceGuaranteeGroupEntry.ResultItem getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup group) {
        view = View.inflate(context, R.layout.service_guarantee_item, null);
        final ProductDetail.serviceGuaranteeGroupEntry.ResultItem item = getItem(i);
        final TextView iconTv = (TextView) view.findViewById(R.id.tv_title);
        final TextView contentTv = (TextView) view.findViewById(R.id.tv_content);
        iconTv.setText(item.title);
        contentTv.setText(item.content);
        // The placeholder is set before loading, so the row shows an icon right away.
        // setCompoundDrawables draws a drawable only within its bounds, so the 20 dp square bounds
        // must be set first.
        Drawable image = context.getResources().getDrawable(R.drawable.img_head_default);
// 设置图片的大小
        image.setBounds(0, 0, Utils.dip2px(context, 20), Utils.dip2px(context, 20));
// 通过setCompoundDrawables为TextView添加图标显示
        iconTv.setCompoundDrawables(image, null, null, null);

        // The bitmap is requested at 20 dp by 20 dp to match the placeholder. onResourceReady
        // wraps it, sets the same bounds and swaps it in on the captured iconTv, which is why the
        // view references are final.
        Glide.with(context).load(NetUtils.urlString(item.icon)).asBitmap().error(R.drawable.img_head_default).into(new SimpleTarget<Bitmap>(Utils.dip2px(context, 20), Utils.dip2px(context, 20)) {

            @Override
            public void onResourceReady(final Bitmap resource, GlideAnimation glideAnimation) {
                BitmapDrawable image = new BitmapDrawable(resource);
// 设置图片的大小
                image.setBounds(0, 0, Utils.dip2px(context, 20), Utils.dip2px(context, 20));
// 通过setCompoundDrawables为TextView添加图标显示
                iconTv.setCompoundDrawables(image, null, null, null);
            }

        });

        return view;
    }
}

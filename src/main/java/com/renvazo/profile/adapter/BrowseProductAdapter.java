/*
 * Shows a fixed row of at most four products from a list, each with its name, formatted price and
 * a rounded cover image. onCreateViewHolder sizes each cell to a quarter of BaseApplication.width
 * less a margin, and onBindViewHolder fills the cell and forwards taps to the item click listener
 * held by the base adapter.
 */
package com.renvazo.profile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.adapter.BaseRecyAdapter;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.common.image.HImageLoader;
import com.renvazo.factory.data.protocol.search.SearchProductEntity;
import com.renvazo.profile.R;

import java.util.List;

public class BrowseProductAdapter extends BaseRecyAdapter<SearchProductEntity, BrowseProductAdapter.ProductViewHolder> {

    /**
     * Holds the same list reference that the constructor passes to the superclass, so binding and
     * counting read whatever that list contains at call time.
     */
    private List<SearchProductEntity> mProducts;
    private Context mContext;

    static class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView holdName, holdPrice;
        ImageView holdImage;
        LinearLayout rootLayout;

        public ProductViewHolder(View itemView) {
            super(itemView);
            holdImage =  itemView.findViewById(R.id.iv_browse_product_img);
            holdName = itemView.findViewById(R.id.iv_browse_product_name);
            holdPrice = itemView.findViewById(R.id.iv_browse_product_price);
            rootLayout = itemView.findViewById(R.id.my_history_product_layout);
        }
    }

    public BrowseProductAdapter(Context context, RecyclerView recyclerView, List<SearchProductEntity> products) {
        super(recyclerView, products, 0);
        mContext = context;
        mProducts = products;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_my_history_product, parent, false);

        // four items per row
        int width = (BaseApplication.width - Utils.dip2px(35)) / 4;
        view.setPadding(Utils.dip2px(0), 0, Utils.dip2px(15), 0);
        // Cell width is BaseApplication.width minus Utils.dip2px(35), split four ways; for
        // example, with a width of 1080 and dip2px(35) returning 105, each cell is (1080 - 105) /
        // 4 = 243 pixels wide.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);

        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        SearchProductEntity product = mProducts.get(position);
        holder.holdName.setText(product.name);
        holder.holdPrice.setText(Utils.getAutoFormatPrice(product.price,false));
        HImageLoader.loadRound(mContext, NetUtils.urlString(product.coverPic, holder.holdImage)
                , R.drawable.icon_empty_image, 3, holder.holdImage);

        // The listener captures the product and position from this bind call, and does nothing
        // unless a click listener has been set on the adapter.
        holder.rootLayout.setOnClickListener(v -> {
            if (product != null && mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(product, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        if (mProducts == null) {
            return 0;
        }
        // The row is capped at four cells, so a list of ten products still shows only its first
        // four; a null list gives zero.
        return Math.min(mProducts.size(), 4);
    }


}

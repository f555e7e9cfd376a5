/*
 * Renders a shop product-ranking message. The attachment's listJson is parsed into products, the
 * title picks between a new-arrivals and a best-seller heading by attachment type, and a vertical
 * list shows at most three products. A "look more" link appears when there are more than three.
 * Like each product row, the link logs a click event to both AppClickAgent and HAnalytics before
 * calling the HLJIMManager callback. The productType field is set during binding and read later by
 * the click listeners, so events use the type of the message last bound to this holder.
 */
package com.netease.nim.uikit;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.factory.data.protocol.search.SearchProductEntity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MsgViewHolderProductList extends MsgViewHolderBase {
    protected RecyclerView recyclerView;
    protected TextView title;
    private TextView lookMore;
    /**
     * Owned by the holder and shared by reference with each new adapter, so it is refilled with
     * clear and addAll rather than replaced.
     */
    private List<SearchProductEntity> data = new ArrayList<>();
    private String productType;

    public MsgViewHolderProductList(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_product_list_view;
    }

    @Override
    protected void inflateContentView() {
        title = (TextView) findViewById(R.id.msg_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        lookMore = (TextView) findViewById(R.id.look_more);
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    @Override
    protected void bindContentView() {
        updateProductList();
    }

    private void updateProductList() {
        final ProductListAttachment attachment = (ProductListAttachment) message.getAttachment();
        // A missing attachment, an empty listJson or JSON that parses to null returns before any
        // view changes.
        if(attachment == null || StringUtil.isEmpty(attachment.listJson)){
            return;
        }
        String json = attachment.listJson;
        if (json == null) return;
        // The TypeToken keeps the element type so Gson creates SearchProductEntity objects.
        List<SearchProductEntity> list = new Gson().fromJson(json, new TypeToken<List<SearchProductEntity>>() {
        }.getType());
        if (list == null) return;
        // An empty list hides the title, list and link before returning.
        if (list.size() == 0) {
            title.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            lookMore.setVisibility(View.GONE);
            return;
        } else {
            // A missing type defaults to "1" and is written back into the attachment, so the later
            // productListMoreClick call also receives "1". Type "1" selects the new-arrivals title
            // and events; any other value selects the best-seller ones.
            if (attachment.type == null) attachment.type = "1";
            productType = attachment.type;
            title.setText(productType.equalsIgnoreCase("1") ? "店铺上新榜" : "店铺热销榜");
            // With five products the link is shown and three rows are listed; with three or fewer
            // it is hidden.
            lookMore.setVisibility(list.size() > 3 ? View.VISIBLE : View.GONE);
            lookMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (productType.equalsIgnoreCase("1")) {
                        AppClickAgent.onEvent(context, "b-artisan_message.new_product_more.$", "scm=查看更多");
                        HAnalytics.onEvent("b-artisan_message.new_product_more.$");
                    } else {
                        AppClickAgent.onEvent(context, "b-artisan_message.hot_product_more.$", "scm=查看更多");
                        HAnalytics.onEvent("b-artisan_message.hot_product_more.$");
                    }
                    if (HLJIMManager.manager().imCallBack != null) {
                        HLJIMManager.manager().imCallBack.productListMoreClick(attachment.artisanId, "", attachment.type);
                    }
                }
            });
            recyclerView.setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);
            data.clear();
            data.addAll(list);
            ProductListAdapter couponListAdapter = new ProductListAdapter(data);
            recyclerView.setAdapter(couponListAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            couponListAdapter.notifyDataSetChanged();
            // root_view is widened to BaseApplication.width less 30dp whenever the list is
            // non-empty.
            View view = findViewById(R.id.root_view);
            if (view != null) {
                ViewGroup.LayoutParams vp = view.getLayoutParams();
                vp.width = BaseApplication.width - Utils.dip2px(30);
                view.setLayoutParams(vp);
            }
        }
    }

    private class ProductListViewHolder extends RecyclerView.ViewHolder {
        ImageView productImage;
        TextView productName;
        TextView productPrice;
        View contentView;

        private ProductListViewHolder(@NonNull View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.product_image);
            productName = itemView.findViewById(R.id.product_name);
            productPrice = itemView.findViewById(R.id.product_price);
            contentView = itemView.findViewById(R.id.content_view);
        }
    }

    private View inflateView(ViewGroup parent, @LayoutRes int resource) {
        return LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
    }

    /**
     * Wraps the holder's list without copying it. getItemCount caps what RecyclerView asks for, so
     * onBindViewHolder only sees positions 0 to 2.
     */
    private class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<SearchProductEntity> dataSource;

        public ProductListAdapter(List<SearchProductEntity> dataSource) {
            this.dataSource = dataSource;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row uses the same item layout regardless of viewType.
            return new ProductListViewHolder(inflateView(parent, R.layout.im_product_list_item_view));
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            if (holder == null) {
                return;
            }
            // Positions at or past the list size bind nothing.
            if (position >= dataSource.size()) return;
            if (holder instanceof ProductListViewHolder) {
                final SearchProductEntity entity = dataSource.get(position);
                // The cover URL is passed through NetUtils.urlString with the target view, and
                // icon_empty_image is handed to the loader alongside it.
                HImageLoader.load(
                        context,
                        NetUtils.urlString(entity.coverPic,((ProductListViewHolder) holder).productImage),
                        true,
                        R.drawable.icon_empty_image,
                        ((ProductListViewHolder) holder).productImage);
                ((ProductListViewHolder) holder).productName.setText(entity.name);
                // The price source is checked in order: an isPintuanEntity entity shows
                // leaderPrice, a discount product with promotionState 1 shows originalPrice, and
                // anything else shows price. A discount product whose promotionState is 0
                // therefore falls through to price.
                if (entity.isPintuanEntity()) {
                    ((ProductListViewHolder) holder).productPrice
                            .setText(Utils.getAutoFormatPrice(entity.leaderPrice, false, 10, 18, 18));
                } else if (entity.isDiscountProduct() && entity.promotionState == 1) {

                    ((ProductListViewHolder) holder).productPrice
                            .setText(Utils.getAutoFormatPrice(entity.originalPrice, false, 10, 18, 18));
                } else {
                    ((ProductListViewHolder) holder).productPrice
                            .setText(Utils.getAutoFormatPrice(entity.price, false, 10, 18, 18));
                }
                ((ProductListViewHolder) holder).contentView.setOnClickListener(new View.OnClickListener() {
                    // A row tap logs new_product or hot_product with the product id, chosen by
                    // productType just as the title is, then sends entity.id to
                    // productMessageClick when a callback is registered.
                    @Override
                    public void onClick(View v) {
                        if (productType.equalsIgnoreCase("1")) {
                            AppClickAgent.onEvent(context, "b-artisan_message.new_product.$", "scm=product." + entity.id);
                            HAnalytics.onEvent("b-artisan_message.new_product.$", Utils.anyMapOf(Pair.create("productId", entity.id)));
                        } else {
                            AppClickAgent.onEvent(context, "b-artisan_message.hot_product.$", "scm=product." + entity.id);
                            HAnalytics.onEvent("b-artisan_message.hot_product.$", Utils.anyMapOf(Pair.create("productId", entity.id)));
                        }
                        if (HLJIMManager.manager().imCallBack != null) {
                            HLJIMManager.manager().imCallBack.productMessageClick(entity.id);
                        }
                    }
                });
            }
        }

        // At most three products are shown; the rest are reached through "look more"
        @Override
        public int getItemCount() {
            // With seven products this returns 3; with two it returns 2.
            return Math.min(dataSource.size(), 3);
        }
    }
}

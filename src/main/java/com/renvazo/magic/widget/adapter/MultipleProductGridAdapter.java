/*
 * Binds a horizontal row of product cells from a HomeWidgetMultiProductsData: setDataList takes
 * the products, the open URL and the discount flag together, then refreshes the whole list. When
 * the open URL is non-empty one extra trailing cell shows a look-more image and hands the URL to
 * the look-more listener. Every other cell shows a product's name, prices, discount tags, district
 * and distance, artisan info and image, and hands taps to the item listener. Because holders are
 * recycled, binding sets visibility for both the shown and hidden case of most views.
 */
package com.renvazo.magic.widget.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.R;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.widget.StarLevelGifView;

import com.renvazo.callback.IClickListener;
import com.renvazo.callback.IItemClickListener;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.util.ToolKitKt;
import com.renvazo.widget.data.model.ThwartContent;
import com.renvazo.widget.model.HomeWidgetMultiProductContent;
import com.renvazo.widget.model.HomeWidgetMultiProductsData;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页横向滑动商品Adapter
 */
public class MultipleProductGridAdapter extends
    RecyclerView.Adapter<MultipleProductGridAdapter.MultipleProductGridViewHolder> {
    private Context context;

    /**
     * Starts empty so the count is 0 before setDataList; setDataList may put null here, which
     * getDataListSize treats as empty.
     */
    private List<HomeWidgetMultiProductContent> dataList = new ArrayList<>();

    private IItemClickListener<HomeWidgetMultiProductContent> mIItemClickListener;
    private IClickListener<String> mIClickListener;
    /**
     * True when the data holds any discount product; then non-discount cells keep their tag area
     * as invisible space.
     */
    private boolean discount;
    /**
     * A non-empty value adds the look-more cell, whose tap passes this URL on.
     */
    private String openUrl;

    public MultipleProductGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference, and a null data argument throws before anything is changed.
     */
    public void setDataList(HomeWidgetMultiProductsData data) {
        this.dataList = data.products;
        this.openUrl = data.openUrl;
        this.discount = data.isContainDiscountProduct();
        notifyDataSetChanged();
    }

    /**
     * Example: 5 products with an open URL give 6 items, 5 without give 5, and a null or empty
     * list gives 0 even with an open URL.
     */
    public int getDataListSize() {
        if (dataList != null && dataList.size() > 0) {
            if (isMore()) {
                return dataList.size() + 1;
            } else {
                return dataList.size();
            }
        }
        return 0;
    }

    private boolean isMore() {
        return EmptyUtils.isNotEmpty(openUrl);
    }

    @Override
    public MultipleProductGridAdapter.MultipleProductGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
            .inflate(R.layout.view_home_thwart_product_item_onelineartisan, parent, false);
        // Each cell is a quarter of BaseApplication.width wide, so four cells span that width.
        view.getLayoutParams().width = BaseApplication.width/4;
        return new MultipleProductGridAdapter.MultipleProductGridViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return getDataListSize();
    }

    @Override
    public void onBindViewHolder(MultipleProductGridViewHolder holder, int position) {
        // The look-more cell sits one past the last product, e.g. position 5 with 5 products; it
        // hides all text and tag views, loads the look-more drawable passing 3 to loadRound, and
        // returns before any product binding.
        if (position == dataList.size() && isMore()) {
            holder.artisaninfo.setVisibility(View.GONE);
            holder.productPrice.setVisibility(View.GONE);
            holder.productName.setVisibility(View.GONE);
            holder.storePrice.setVisibility(View.GONE);
            holder.timeLabel.setVisibility(View.GONE);
            holder.promotionDesc.setVisibility(View.GONE);
            holder.preTagLayout.setVisibility(View.GONE);
            holder.businessCircle.setVisibility(View.GONE);
            holder.currentTag.setVisibility(View.GONE);
            holder.currentMarketPrice.setVisibility(View.GONE);
            HImageLoader.loadRound(context, Integer.valueOf(R.drawable.home_slider_lookmore), Integer.valueOf(3), holder.productImage);
            holder.layoutContent.setOnClickListener(v -> {
                if (null != mIClickListener) {
                    mIClickListener.onClick(openUrl);
                }
            });
            return;
        }
        // A null entry skips the product branch and is handled by the null check further down.
        HomeWidgetMultiProductContent content = dataList.get(position);
        if (null != content) {
            holder.productName.setVisibility(View.VISIBLE);
            if (EmptyUtils.isNotEmpty(content.productName)) {
                // Line breaks are removed so only width decides how the name fills its two lines.
                String productName = content.productName.replace("\n", "");
                holder.productName.setMaxLines(2);
                holder.productName.setText(productName);
            } else {
                holder.productName.setText("");
            }

            if (StringUtil.isNotEmpty(content.storePrice)) {
                holder.storePrice.setVisibility(View.VISIBLE);

                // The store price gets a ¥ prefix and a strikethrough over the whole text, e.g.
                // "99" shows as a struck-through ¥99.
                String priceText = "¥" + content.storePrice;

                SpannableString spannableString = new SpannableString(priceText);
                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                spannableString.setSpan(strikethroughSpan, 0, priceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.storePrice.setText(spannableString);
            } else {
                holder.storePrice.setVisibility(View.GONE);
            }
            // The price is shown only when it is present.
            if (StringUtil.isNotEmpty(content.price)) {
                holder.productPrice.setVisibility(View.VISIBLE);
                // price must parse as a double; text that does not parse throws
                // NumberFormatException here.
                holder.productPrice.setText(Utils.getAutoFormatPrice(Double.parseDouble(content.price), false, 14,14,11));
            } else {
                holder.productPrice.setVisibility(View.GONE);
            }
            // Tags start hidden and are shown again only by the discount branches below.
            holder.tagContainerLY.setVisibility(View.GONE);
            holder.tvDistance.setText(content.dist);
            holder.tvDistrict.setText(content.shopDistrict);
            // The business-circle row is hidden only when district and distance are both empty.
            holder.businessCircle.setVisibility(TextUtils.isEmpty(content.shopDistrict) && TextUtils.isEmpty(content.dist) ? View.GONE : View.VISIBLE);
            // A distance of "0.0" counts as missing, hiding both the distance text and the
            // divider.
            holder.tvDistance.setVisibility(TextUtils.isEmpty(content.dist) || "0.0".equalsIgnoreCase(content.dist) ? View.GONE : View.VISIBLE);
            holder.ivLocation.setVisibility(TextUtils.isEmpty(content.shopDistrict) ? View.GONE : View.VISIBLE);
            holder.tvDistrict.setVisibility(TextUtils.isEmpty(content.shopDistrict) ? View.GONE : View.VISIBLE);
            // The divider shows only when a district and a non-zero distance are both present.
            holder.line.setVisibility((TextUtils.isEmpty(content.shopDistrict) || TextUtils.isEmpty(content.dist) || "0.0".equalsIgnoreCase(content.dist)) ? View.GONE : View.VISIBLE);
            // In a row containing discount products, a non-discount cell keeps its tag views
            // INVISIBLE with placeholder text so they still take up space; discount cells
            // overwrite these just below.
            if(discount){
                holder.tagContainerLY.setVisibility(View.INVISIBLE);
                holder.preTagLayout.setVisibility(View.INVISIBLE);
                holder.preTagLeft.setVisibility(View.INVISIBLE);
                holder.preTagLeft.setText("placeholder");
            }
            if (content.isDiscountProduct()) {

                // priceInfo must be non-null from here on; the store price shows when showType is
                // 2 or a store price is present.
                holder.storePrice.setVisibility(content.priceInfo.showType == 2 || StringUtil.isNotEmpty(content.storePrice) ? View.VISIBLE : View.GONE);
                holder.preTagLayout.setVisibility(View.VISIBLE);
                holder.currentTag.setVisibility(View.GONE);
                holder.tagContainerLY.setVisibility(View.VISIBLE);
                // showType 1: the left tag shows simName and the right tag the formatted customer
                // price.
                if (content.priceInfo.showType == 1) {


                    holder.preTagLeft.setText(content.priceInfo.simName);

                    holder.currentMarketPrice.setVisibility(View.GONE);

                    holder.preTagLeft.setVisibility(StringUtil.isEmpty(content.priceInfo.simName) ? View.GONE : View.VISIBLE);
                    String currentPrice = Utils.autoFormatPrice(content.priceInfo.showCustomerPrice, false, true);
                    holder.preTagRight.setText(currentPrice);

                    // This result is replaced two lines below, where the promotion type decides
                    // the right tag.
                    holder.preTagRight.setVisibility(StringUtil.isEmpty("" + content.priceInfo.showCustomerPrice) ? View.GONE : View.VISIBLE);
                    // promotionType must be non-null; a full-piece discount hides the right tag
                    // and gives the left tag a red stroke and red text, any other type gets the
                    // discount background and white text.
                    boolean isFullPieceDiscount = content.priceInfo.promotionType.equalsIgnoreCase("fullPieceDiscount");//满件折

                    holder.preTagRight.setVisibility(isFullPieceDiscount ? View.GONE : View.VISIBLE);
                    holder.preTagLeft.setBackgroundResource(isFullPieceDiscount ? R.drawable.bg_red_stroke_radius_1 : R.drawable.discount_tag_background);
                    holder.preTagLeft.setTextColor(ContextCompat.getColor(context, isFullPieceDiscount ? R.color.cl_price_red : R.color.white));
                    // The left tag's final visibility depends only on simName being non-empty.
                    holder.preTagLeft.setVisibility(ToolKitKt.visibleOrGone(EmptyUtils.isNotEmpty(content.priceInfo.simName)));
                } else if (content.priceInfo.showType == 2) {//指定价格展示
                    holder.currentTag.setVisibility(View.GONE);
                    holder.currentMarketPrice.setVisibility(View.GONE);

                    String storePrice = Utils.autoFormatPrice(content.priceInfo.minZhimaPrice, false, true);
                    SpannableString storePriceString = new SpannableString(storePrice);
                    StrikethroughSpan strikethroughSpan1 = new StrikethroughSpan();
                    storePriceString.setSpan(strikethroughSpan1, 0, storePrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    holder.storePrice.setText(storePriceString);
                    holder.preTagLeft.setText(content.priceInfo.simName);
                    holder.preTagLeft.setVisibility(View.VISIBLE);
                    holder.preTagRight.setVisibility(View.GONE);
                    holder.preTagLeft.setBackgroundResource(R.drawable.bg_red_stroke_radius_1);
                    holder.preTagLeft.setTextColor(ContextCompat.getColor(context,R.color.cl_price_red));
                    holder.preTagLeft.setVisibility(ToolKitKt.visibleOrGone(EmptyUtils.isNotEmpty(content.priceInfo.simName)));
                }

                if (null != content.priceInfo) {
                    HomeWidgetMultiProductContent.PriceInfoBean priceInfoBean = content.priceInfo;
                    if (priceInfoBean.showType == 1) {
                        // The main price for showType 1 is the smaller of the two prices, e.g. max
                        // 30 and min 20 give 20; equal values use min directly.
                        if (priceInfoBean.maxZhimaPrice != priceInfoBean.minZhimaPrice) {

                            double ETCPrice = Math.min(priceInfoBean.maxZhimaPrice, priceInfoBean.minZhimaPrice);

                            holder.productPrice.setText(Utils.getAutoFormatPrice(ETCPrice, false, 14,14,11));
                        } else {
                            holder.productPrice.setText(Utils.getAutoFormatPrice(priceInfoBean.minZhimaPrice, false, 14,14,11));
                        }
                    } else if (content.priceInfo.showType == 2) {
                        // For showType 2 the customer price becomes the main price, while
                        // minZhimaPrice went into the struck-through price above.
                        holder.productPrice.setText(Utils.getAutoFormatPrice(priceInfoBean.showCustomerPrice, false, 14,14,11));

                    }

                }

            }
        }

        // A null entry in the list gets no click action and nothing more is bound.
        if (null == content) {
            // Clearing the listener stops a recycled holder from still opening the product it
            // showed before.
            holder.layoutContent.setOnClickListener(null);
            return;
        }
        // The lambda captures this content and position, so the listener gets the entry as bound
        // here.
        holder.layoutContent.setOnClickListener(v -> {
            if (null != mIItemClickListener) {
                mIItemClickListener.onClick(content, position);
            }
        });

        if (null != content.artisan) {
            ThwartContent.Artisan artisan = content.artisan;


            holder.artisaninfo.setVisibility(View.VISIBLE);
            holder.gifView.setLevel(artisan.artisanLevel, artisan.artisanGlory);

            HImageLoader.loadCircle(context, NetUtils.urlString(artisan.avatar, holder.ivAvatar), R.drawable.img_head_default, holder.ivAvatar);

            holder.artisanNick.setText(artisan.nick);

            // Trimming the nickname needs lyCert's laid-out width, so it runs on the next layout
            // change and removes its listener at once so it fires only once per bind.
            holder.lyCert.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    holder.lyCert.removeOnLayoutChangeListener(this);
                    int width = holder.lyCert.getWidth();
                    fixShowCert(holder, artisan, width);
                }
            });
        } else {
            // Hidden so a recycled holder does not keep showing another product's artisan.
            holder.artisaninfo.setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(content.activeTagName)){
            holder.promotionDesc.setVisibility(View.GONE);
        }else {
            holder.promotionDesc.setVisibility(View.VISIBLE);
            holder.promotionDesc.setText(content.activeTagName);
        }

        if(TextUtils.isEmpty(content.timeLabel)){
            holder.timeLabel.setVisibility(View.GONE);
        }else {
            holder.timeLabel.setVisibility(View.VISIBLE);
            holder.timeLabel.setText(content.timeLabel);
            // With the promotion text also shown its top margin is 0; otherwise it is set to 4dp.
            if(holder.promotionDesc.getVisibility()==View.VISIBLE){
                ((RelativeLayout.LayoutParams) holder.promotionDesc.getLayoutParams()).topMargin=0;
            }else{
                ((RelativeLayout.LayoutParams) holder.promotionDesc.getLayoutParams()).topMargin= Utils.dip2px(BaseApplication.getInstance(),4);
            }
        }
        // Without a usable image URL the cell shows the empty image.
        if (!StringUtil.isEmptyUri(content.imageUrl)) {
            // A usable URL is loaded with icon_empty_image as placeholder; otherwise that drawable
            // itself is loaded, both passing 3 to loadRound.
            HImageLoader.loadRound(context, NetUtils.urlString(content.imageUrl, holder.productImage), R.drawable.icon_empty_image, Integer.valueOf(3), holder.productImage);
        } else {
            HImageLoader.loadRound(context, Integer.valueOf(R.drawable.icon_empty_image), Integer.valueOf(3), holder.productImage);
        }

    }

    /**
     * For a certified artisan the cert icon shows and the nickname may use the measured width
     * minus 22dp, e.g. 200px becomes 156px where 22dp is 44px; otherwise it may use the full
     * width.
     */
    private void fixShowCert(MultipleProductGridViewHolder holder, ThwartContent.Artisan artisan, int width) {
        if (artisan.isCert()) {
            holder.cert.setVisibility(View.VISIBLE);
            width -= Utils.dip2px(context, 22);
        } else {
            holder.cert.setVisibility(View.GONE);
        }
        holder.artisanNick.setMaxWidth(width);
    }

    /**
     * Read at tap time, so it may be set before or after binding.
     */
    public void setItemClickListener(IItemClickListener<HomeWidgetMultiProductContent> listener) {
        this.mIItemClickListener = listener;
    }

    /**
     * Receives openUrl when the trailing look-more cell is tapped.
     */
    public void setLookMoreClickListener(IClickListener<String> listener) {
        this.mIClickListener = listener;
    }

    /**
     * Finds each cell view once when the holder is created, so binding reuses these references.
     */
    public class MultipleProductGridViewHolder extends RecyclerView.ViewHolder {
        ImageView productImage;
        TextView promotionDesc;
        TextView productName;
        TextView productPrice;
        TextView storePrice;
        ImageView ivAvatar;
        TextView artisanNick;
        ImageView cert;
        StarLevelGifView gifView;
        LinearLayout layoutContent;
        RelativeLayout artisaninfo;
        LinearLayout lyCert;
        TextView timeLabel;
        LinearLayout preTagLayout;
        TextView currentTag;
        TextView preTagLeft;
        TextView currentMarketPrice;
        TextView preTagRight;
        LinearLayout tagContainerLY;
        LinearLayout businessCircle;
        ImageView ivLocation;
        TextView tvDistrict;
        View line;
        TextView tvDistance;

        public MultipleProductGridViewHolder(View itemView) {
            super(itemView);
            productImage = (ImageView) itemView.findViewById(R.id.image);
            promotionDesc = (TextView) itemView.findViewById(R.id.promotion_pic_top);
            productName = (TextView) itemView.findViewById(R.id.name);
            productPrice = (TextView) itemView.findViewById(R.id.product_price);
            storePrice = (TextView) itemView.findViewById(R.id.product_store_price);
            ivAvatar = (ImageView) itemView.findViewById(R.id.ivAvatar);
            artisanNick = (TextView) itemView.findViewById(R.id.tvArtisanNick);
            cert = (ImageView) itemView.findViewById(R.id.iv_artisan_cert);
            gifView = (StarLevelGifView) itemView.findViewById(R.id.gif_view);
            layoutContent = (LinearLayout) itemView.findViewById(R.id.layoutContent);
            artisaninfo = (RelativeLayout) itemView.findViewById(R.id.artisaninfo);
            lyCert = (LinearLayout) itemView.findViewById(R.id.ly_cert);
            timeLabel=(TextView) itemView.findViewById(R.id.timeLabel);
            preTagLayout = (LinearLayout)itemView.findViewById(R.id.threeoneone_pre_tag_layout);
            currentTag = (TextView)itemView.findViewById(R.id.current_tag_textview);
            preTagLeft = (TextView)itemView.findViewById(R.id.threeoneone_pre_tag_left);
            currentMarketPrice = (TextView)itemView.findViewById(R.id.promotion_current_marketprice);
            preTagRight = (TextView)itemView.findViewById(R.id.threeoneone_pre_tag_right);
            tagContainerLY = (LinearLayout)itemView.findViewById(R.id.tag_container_ly);
            businessCircle = (LinearLayout)itemView.findViewById(R.id.ll_business_circle);
            ivLocation = itemView.findViewById(R.id.iv_location);
            tvDistrict = itemView.findViewById(R.id.tv_district);
            line = itemView.findViewById(R.id.line);
            tvDistance = itemView.findViewById(R.id.tv_distance);

        }


    }
}

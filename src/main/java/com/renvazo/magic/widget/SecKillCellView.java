/*
 * Shows one flash-sale product cell from a single HomeWidgetSingleImageData: a background image, a
 * product image with its title, a category name, a sale price, a struck-through market price and
 * an optional countdown timer. The layout is inflated and bound in init before any data arrives,
 * so setData can use the bound fields directly. Clicks on the images and on the title and price
 * texts report the data and the public index to the listener set through setItemClickListener.
 */
package com.renvazo.magic.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.R;
import cn.cyrilin.base.R2;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.callback.IItemClickListener;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.widget.model.HomeWidgetSingleImageData;

public class SecKillCellView extends FrameLayout {
    @BindView(R2.id.default_image)
    ImageView defaultImage;
    @BindView(R2.id.image)
    ImageView imageView;
    @BindView(R2.id.count_down_view)
    CountDownTimerViewV332 count_down_view;
    @BindView(R2.id.categoryName)
    TextView categoryName;
    @BindView(R2.id.product_title)
    TextView productTitle;
    @BindView(R2.id.price)
    TextView productPrice;
    @BindView(R2.id.market_price)
    TextView marketPrice;
    private IItemClickListener<HomeWidgetSingleImageData> mIItemClickListener;
    /**
     * Position reported with each click. It is read when the click happens, so the owner may set
     * it before or after setData.
     */
    public int index;

    public SecKillCellView(Context context) {
        super(context);
        init(null, 0);
    }

    public SecKillCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SecKillCellView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Inflation must come before binding, since ButterKnife looks the annotated views up among
        // the children just added.
        LayoutInflater.from(getContext()).inflate(R.layout.view_home_sec_kill_cell, this);
        ButterKnife.bind(this, this);
        // The timer starts hidden and is shown only once setData finds a positive countdown.
        count_down_view.setVisibility(GONE);
    }

    /**
     * Null data leaves the cell as it was. Text fields are cleared when the new value is empty or
     * not positive, so a reused cell does not keep old text.
     */
    public void setData(final HomeWidgetSingleImageData data) {
        if (data != null) {
            // An empty image URL skips the load, so the background image keeps whatever a previous
            // call put there.
            if (StringUtil.isNotEmpty(data.image)) {
                HImageLoader.load(getContext(),NetUtils.urlString(data.image,defaultImage), defaultImage);
            }

            if (data.getCountDown() != null) {
                try {
                    // A non-numeric countdown string lands in the catch and hides the timer; zero
                    // or a negative value hides it too.
                    long countDown = Long.parseLong(data.getCountDown());
                    if (countDown > 0) {
                        count_down_view.setVisibility(VISIBLE);
                        count_down_view.setTargetTime(countDown);
                    } else {
                        count_down_view.setVisibility(GONE);
                    }
                } catch (NumberFormatException e) {
                    count_down_view.setVisibility(GONE);
                    LogUtils.e(e.getMessage());
                }
            } else {
                count_down_view.setVisibility(GONE);
            }
            if(!StringUtil.isEmpty(data.categoryName)){
                categoryName.setText(data.categoryName);
            }else{
                categoryName.setText("");
            }

            // The description drives both the title and the product image: without it the image is
            // hidden, and with it an empty image URL leaves the old picture in place.
            if(!StringUtil.isEmpty(data.categoryDesc)){
                imageView.setVisibility(VISIBLE);
                productTitle.setText(data.categoryDesc);
                if(!StringUtil.isEmpty(data.getImageUrl())){
                    HImageLoader.load(getContext(),NetUtils.urlString(data.getImageUrl(),imageView), imageView);
                }
            }else{
                productTitle.setText("");
                imageView.setVisibility(GONE);
            }
            // Zero and negative prices both clear the text rather than showing a formatted zero.
            if(data.price>0){
                productPrice.setText(Utils.getAutoFormatPrice(data.price, false,14,14,11));
            }else{
                productPrice.setText("");
            }
            if(data.storePrice>0){
                SpannableString marketString = Utils.getAutoFormatPrice(data.storePrice, false,12,12,11);
                // The strikethrough covers the whole formatted string, from index 0 to its length.
                marketString.setSpan(new StrikethroughSpan(), 0, marketString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                marketPrice.setText(marketString);
            }else{
                marketPrice.setText("");
            }

            // The listener captures this call's data but reads mIItemClickListener and index only
            // on click, so a listener set later is still used; categoryName and the timer get no
            // listener.
            OnClickListener clickListener=new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mIItemClickListener!=null){
                        mIItemClickListener.onClick(data,index);
                    }
                }
            };
            imageView.setOnClickListener(clickListener);
            defaultImage.setOnClickListener(clickListener);
            productTitle.setOnClickListener(clickListener);
            productPrice.setOnClickListener(clickListener);
            marketPrice.setOnClickListener(clickListener);
            invalidate();

        }
    }

    public void setItemClickListener(IItemClickListener<HomeWidgetSingleImageData> itemClickListener) {
        mIItemClickListener = itemClickListener;
    }
}

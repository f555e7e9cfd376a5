/*
 * Builds a horizontally scrolling strip of prepaid card tiles entirely in code. init creates one
 * horizontal LinearLayout as the only child. setViewData rebuilds that row from a card list on
 * each call and shows or hides both the strip and a divider view passed in by the caller. Each
 * card tile, and the trailing "more" icon, opens a route and reports click events using the
 * artisan id, product id and spm stored by setViewData. A single card is followed by a placeholder
 * tile, and three or more cards get the "more" icon.
 */
package com.renvazo.product.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.base.product.model.PrePayCardMiniEntity;
import com.renvazo.product.R;

import java.util.HashMap;
import java.util.List;

public class ProductPrePayCardView extends HorizontalScrollView {

    private LinearLayout mRootView;// 父布局
    private int dp3;//边距
    /**
     * Only replaced when setViewData receives usable data, and read at click time by the tile and
     * "more" listeners.
     */
    private String mArtisanId;
    private String mSpm;
    /**
     * Kept non-null so the event strings never contain the text "null".
     */
    private String mProductId = "";

    public ProductPrePayCardView(Context context) {
        super(context);
        init(context);
    }

    public ProductPrePayCardView(Context context, AttributeSet atts) {
        super(context, atts);
        init(context);
    }

    public ProductPrePayCardView(Context context, AttributeSet atts, int defStyle) {
        super(context, atts, defStyle);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ProductPrePayCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {

        setBackgroundColor(Color.WHITE);

        // Pixel value of 3dp, computed once and reused for every margin in the strip.
        dp3 = Utils.dip2px(3);

        mRootView = new LinearLayout(getContext());
        // The parent is a HorizontalScrollView, a FrameLayout subclass, so FrameLayout params are
        // needed. A WRAP_CONTENT width lets the row grow past the screen so it can scroll.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = dp3;
        mRootView.setLayoutParams(layoutParams);
        mRootView.setOrientation(LinearLayout.HORIZONTAL);
        // A right padding of 6dp after a left margin of 3dp keeps the last tile off the scroll
        // edge.
        mRootView.setPadding(0, 0, dp3 * 2, 0);
        addView(mRootView);
        mRootView.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * 填充数据
     *
     * @param cardList 预付费卡列表
     * @param artisanId 大师id
     * @param line 底部分割线
     * @param productId 产品id
     * @param spm 点击埋点
     */
    public void setViewData(List<PrePayCardMiniEntity> cardList, String artisanId, View line, String productId, String spm) {

        // Stored before the validity check, so even a hidden strip keeps the latest product id. A
        // null or empty id becomes "".
        this.mProductId = StringUtil.isEmpty(productId) ? "" : productId;
        this.mSpm = spm;

        // An empty list or a missing artisan id hides both the strip and the divider. Line must be
        // non-null on this path and on the visible one. Tiles from an earlier call are left in the
        // row but are no longer shown.
        if (cardList == null || cardList.isEmpty() || StringUtil.isEmpty(artisanId)) {
            setVisibility(GONE);
            line.setVisibility(GONE);
            return;
        }

        this.mArtisanId = artisanId;

        // Without clearing, a second call would append its tiles after those from the previous
        // call.
        if (mRootView.getChildCount() > 0) {
            mRootView.removeAllViews();
        }

        int size = cardList.size();
        for (int i = 0; i < size; i++) {
            PrePayCardMiniEntity item = cardList.get(i);
            addPrePayCardItem(item);
        }

        // One card gives card plus placeholder, two cards give just the two tiles, and three or
        // more give the cards plus the "more" icon at the end.
        if (size == 1) {
            addForwardView();
        } else if (size >= 3) {
            addPrePayCardMoreView();
        }

        setVisibility(VISIBLE);
        line.setVisibility(VISIBLE);
    }

    /**
     * item 少于 2 个 出现的 占位
     */
    private void addForwardView() {
        // Same 130x46dp size as a card tile, so the placeholder lines up with the card beside it.
        int width = Utils.dip2px(130);
        int height = Utils.dip2px(46);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.setMargins(dp3, 0, dp3, 0);

        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(Utils.dip2px(4));
        gd.setColor(ContextCompat.getColor(getContext(), R.color.cl_cc));
        TextView textView = new TextView(getContext());
        String str = "敬请期待...";
        textView.setText(str);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setBackground(gd);

        mRootView.addView(textView, layoutParams);
    }

    /**
     * 查看更多
     */
    private void addPrePayCardMoreView() {

        // A square the same 46dp height as the tiles keeps the row's vertical alignment.
        int width = Utils.dip2px(46);
        int height = Utils.dip2px(46);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        // Together with the next line, this gives 3dp on both sides.
        layoutParams.setMargins(dp3, 0, 0, 0);
        layoutParams.rightMargin = dp3;

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.icon_product_pre_card_more);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // 跳转到大师预付费卡列表页
                HRouter.open(getContext(), Utils.open("app/prePayCard/artisan")
                        + "?artisanId=" + mArtisanId);

                // 预付费卡更多
                AppClickAgent.onEvent(getContext(),
                        "200633",
                        "product_id=" + mProductId
                                + "&artisan_id=" + mArtisanId
                );

                // 预付费卡更多
                HAnalytics.onEvent("b-product.shopCard.all.$", new HashMap<String, String>() {{
                    put("product_id", "" + mProductId);
                    put("artisan_id", "" + mArtisanId);
                }});

            }
        });

        mRootView.addView(imageView, layoutParams);
    }

    /**
     * 装载充值卡子布局
     */
    private void addPrePayCardItem(final PrePayCardMiniEntity prePayCardMiniEntity) {

        int width = Utils.dip2px(130);
        int height = Utils.dip2px(46);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.setMargins(dp3, 0, dp3, 0);

        PrePayCardMiniView cardMiniView = new PrePayCardMiniView(getContext());
        cardMiniView.setViewEntity(prePayCardMiniEntity);
        cardMiniView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null entity still gets a tile, but clicking it does nothing.
                if (prePayCardMiniEntity != null) {

                    // 跳转
                    HRouter.open(getContext(), Utils.open("app/prePayCard/detail")
                            + "?cardId=" + prePayCardMiniEntity.getCardId()
                            + "&saleMerchantId=" + mArtisanId
                            + "&saleMerchantType=1");

                    // The spm passed to setViewData is used as the event id for every card click.
                    AppClickAgent.onEvent(getContext(), mSpm, "scm=" + "充值卡充值");
                }

            }
        });


        mRootView.addView(cardMiniView, layoutParams);
    }
}

/*
 * Shows prepaid cards in a RecyclerView, either as owned cards or as cards for sale, chosen by the
 * one item content type given to the constructor. getItemViewType returns that type for every data
 * row, plus type 1 for a trailing loading footer while needMore is set. onCreateViewHolder turns
 * types 273 and 275 into the owned-card holder and any other non-footer type into the market
 * holder. onBindViewHolder hands each holder its PrePayCardData plus the adapter's source type and
 * artisan id. Each holder keeps the bound card and context so its click handlers can open screens
 * through HRouter, and delete taps go to an optional OnCardOperateListener.
 */
package com.renvazo.balance.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.base.adapter.BaseRecyAdapter;
import cn.cyrilin.base.adapter.viewholder.BaseViewHolder;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.balance.R;
import com.renvazo.balance.data.protocol.PrePayCardData;
import com.renvazo.balance.widget.PrePayCardTipDialog;
import com.renvazo.base.widget.SwipeMenuLayout;

import java.util.List;

public class PrePayCardAdapter extends BaseRecyAdapter<PrePayCardData, BaseViewHolder> {

    /**
     * Empty by default; read only at bind time through getArtisanId and sent as saleMerchantId
     * when a market card's buy button is tapped.
     */
    private String mArtisanId = "";

    /**
     * Called from the owned-card delete label with the card and the adapter position captured when
     * that row was bound.
     */
    public interface OnCardOperateListener {
        void onDelete(PrePayCardData entity, int position);
    }

    /**
     * Owned-card row. setViewData must run before any click handler, because the handlers read
     * mContext and mPrePayCardEntity, which are null until then.
     */
    public static class PrePayCardViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_card_no)
        TextView tvCardNo;

        @BindView(R.id.tv_card_transaction_records)
        TextView tvCardTransactionRecords;

        @BindView(R.id.tv_card_tip)
        TextView tvCardTip;

        @BindView(R.id.tv_card_promotion)
        TextView tvCardPromotion;

        @BindView(R.id.tv_card_balance)
        TextView tvCardBalance;

        @BindView(R.id.tv_store_name)
        TextView tvStoreName;

        @BindView(R.id.tv_go_consume)
        TextView tvGoConsume;

        @BindView(R.id.layout_item)
        FrameLayout lyItem;

        @BindView(R.id.ly_content)
        LinearLayout lyContent;

        @BindView(R.id.root_view)
        SwipeMenuLayout rootView;

        @BindView(R.id.tv_item_delete)
        TextView tvItemDelete;

        @BindView(R.id.iv_card_status)
        ImageView ivCardStatus;

        @BindView(R.id.rl_artisan_shop)
        View rlArtisanShop;

        private Context mContext;
        private PrePayCardData mPrePayCardEntity;

        public PrePayCardViewHolder(View view) {
            super(view);
        }

        /**
         * Type 273 uses the valid background and shows the consume button only for a positive
         * balance; a balance of 0 or less leaves it INVISIBLE so the row keeps its layout. Every
         * other type, including 275, gets the un_valid background and never shows the button.
         */
        public void setViewData(Context context, int itemContentType ,PrePayCardData data) {
            mContext = context;
            mPrePayCardEntity = data;

            if (itemContentType == 273) {
                lyContent.setBackgroundResource(R.drawable.ic_item_pre_pay_card_valid_bg);
                rlArtisanShop.setBackgroundResource(R.drawable.bg_pre_pay_card_black_30);
                if (mPrePayCardEntity.getBalance() <= 0) {
                    tvGoConsume.setVisibility(View.INVISIBLE);
                } else {
                    tvGoConsume.setVisibility(View.VISIBLE);
                    tvGoConsume.setText("立即消费");
                }
            } else {
                lyContent.setBackgroundResource(R.drawable.ic_item_pre_pay_card_un_valid_bg);
                tvGoConsume.setVisibility(View.INVISIBLE);
            }

            rootView.setSwipeEnable(false);

            tvItemDelete.setText("删除VIP卡");

            // Status 20 and 10 each pick a badge image, and any other status hides the badge with
            // GONE. Setting VISIBLE first brings the badge back on a row recycled from a hidden
            // state.
            ivCardStatus.setVisibility(View.VISIBLE);
            if (mPrePayCardEntity.getStatus() == 20) {
                ivCardStatus.setImageResource(R.drawable.ic_list_card_receded);
            } else if (mPrePayCardEntity.getStatus() == 10) {
                ivCardStatus.setImageResource(R.drawable.ic_list_card_receding);
            } else {
                ivCardStatus.setVisibility(View.GONE);
            }

            tvCardNo.setText(mPrePayCardEntity.getCode());

            // The text starts empty so a price of 0 or less leaves nothing to show. Price 100 with
            // extra 20 gives the recharge part followed by the bonus part. Price 0 with extra 20
            // gives an empty string, because the bonus is appended only after a price part exists.
            String cardPromotionText = "";
            double price = mPrePayCardEntity.getPrice();
            if (price > 0) {
                cardPromotionText = "充" + Utils.autoFormatPrice(price, true, true);
            }

            double extraPrice = mPrePayCardEntity.getExtraPrice();
            if (extraPrice > 0 && EmptyUtils.isNotEmpty(cardPromotionText)) {
                cardPromotionText += " 送" + Utils.autoFormatPrice(extraPrice, true, true);
            }

            // An empty promotion uses INVISIBLE rather than GONE, so the row keeps the same height
            // with or without it.
            if (EmptyUtils.isNotEmpty(cardPromotionText)) {
                tvCardPromotion.setVisibility(View.VISIBLE);
                tvCardPromotion.setText(cardPromotionText);
            } else {
                tvCardPromotion.setVisibility(View.INVISIBLE);
            }

            tvCardBalance.setText(Utils.autoFormatPrice(mPrePayCardEntity.getBalance(), false, true));

            // The prefix depends on isShopInShop, the same flag goConsume uses to pick its
            // destination.
            String cardStoreName = mPrePayCardEntity.isShopInShop() ? "品牌馆：" : "店铺：";
            tvStoreName.setText(cardStoreName + mPrePayCardEntity.getMerchantName());
            tvCardTip.setText("用卡说明");
            tvCardTransactionRecords.setText("查看消费记录");
            // The underline flag is added to the existing paint flags, and this runs again on
            // each bind.
            tvCardTip.getPaint().setFlags(tvCardTip.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

        /**
         * Shows the card's getDesc text in a new PrePayCardTipDialog on each tap.
         */
        @OnClick(R.id.tv_card_tip)
        void prePayCardTips() {
            PrePayCardTipDialog prePayCardTipDialog = new PrePayCardTipDialog(mContext);
            prePayCardTipDialog.setCardTipContentAndShow(mPrePayCardEntity.getDesc());
        }

        /**
         * Shop-in-shop cards open the web view route with the studio URL for the merchant id;
         * other cards open the artisan detail route with that id as artisanId. Both bundles also
         * carry getBiPreBundle.
         */
        @OnClick({R.id.tv_go_consume, R.id.tv_store_name})
        void goConsume() {
            if (mPrePayCardEntity.isShopInShop()) {
                Bundle bundle = new Bundle();
                bundle.putString("url", H5URL.getStudioUrl(mPrePayCardEntity.getMerchantId()));
                bundle.putInt("webviewtype", 1);
                bundle.putBoolean("is_share", true);
                bundle.putAll(getBiPreBundle());
                HRouter.open(mContext, Utils.open("app/activity/webView"), bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("artisanId", mPrePayCardEntity.getMerchantId());
                bundle.putAll(getBiPreBundle());
                HRouter.open(mContext, Utils.open("app/artisan/detail"), bundle);
            }
        }

        /**
         * The whole card is passed as a Parcelable under cardInfo, and the route is a full URI
         * string rather than one built with Utils.open.
         */
        @OnClick(R.id.tv_card_transaction_records)
        void cardTransactionRecords() {
            Bundle bundle = new Bundle();
            bundle.putParcelable("cardInfo", mPrePayCardEntity);
            bundle.putAll(getBiPreBundle());
            HRouter.open(mContext, "hljclient://app/prePayCard/transactionRecords", bundle);
        }
    }

    /**
     * Row for a card on sale. Besides the bound card it keeps the source type and artisan id that
     * cardDetail puts into its bundle.
     */
    public static class PrePayCardMarketViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_card_tip)
        TextView tvCardTip;

        @BindView(R.id.tv_card_info)
        TextView tvCardInfo;

        @BindView(R.id.tv_card_recharge)
        TextView tvCardRecharge;

        @BindView(R.id.tv_card_desc)
        TextView tvCardDesc;

        @BindView(R.id.tv_card_title)
        TextView tvCardTitle;

        @BindView(R.id.ly_content)
        View lyContent;

        private Context mContext;
        private PrePayCardData mPrePayCardEntity;
        private String mSourceType;
        private String mArtisanId = "";

        public PrePayCardMarketViewHolder(View view) {
            super(view);
        }

        public void setViewData(Context context, PrePayCardData data, String sourceType, String artisanId) {
            mContext = context;
            mPrePayCardEntity = data;
            mSourceType = sourceType;
            mArtisanId = artisanId;

            // For discount type 1 the two amounts shrink to 0.67 size while 充 and 送 keep full
            // size. If the formatted price is 1000 and the extra is 200, price is " 1000 " (length
            // 6) and text is "充 1000 送 200" (length 12). The first span covers indices 1 to 6 (end
            // 7, exclusive), skips 送 at index 7, and the second covers 8 to 11. Other discount
            // types show the card name.
            if (mPrePayCardEntity.getDiscountType() == 1) {
                // Commas are stripped after formatting, and the trailing space on price separates
                // it from the 送 that follows.
                String price = " " + Utils.getAutoFormatPrice(mPrePayCardEntity.getPrice(), false).replaceAll(",", "") + " ";
                String extraPrice = " " + Utils.getAutoFormatPrice(mPrePayCardEntity.getExtraPrice(), false).replaceAll(",", "");

                String text = "充" + price + "送" + extraPrice;
                SpannableString spannableString = new SpannableString(text);
                spannableString.setSpan(new RelativeSizeSpan(0.67f), 1, price.length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(0.67f), price.length() + 2, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                tvCardInfo.setText(spannableString);
            } else {
                tvCardInfo.setText(mPrePayCardEntity.getName());
            }
            tvCardDesc.setText(data.getRestrictDesc());

            // A new white drawable with 4dp corners is built on every bind rather than shared
            // between rows.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.WHITE);
            gradientDrawable.setCornerRadius(Utils.dip2px(4.0f));
            tvCardRecharge.setBackground(gradientDrawable);
            tvCardRecharge.setText("立即购买");
            tvCardTip.getPaint().setFlags(tvCardTip.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

            // The title shows only for shop-in-shop cards. A missing merchantTypeTitle is set as
            // an empty string, so a recycled row drops the old title.
            tvCardTitle.setVisibility(data.isShopInShop() ? View.VISIBLE : View.GONE);
            tvCardTitle.setText(StringUtil.isNotEmpty(data.merchantTypeTitle) ? data.merchantTypeTitle : "");
        }

        @OnClick(R.id.tv_card_tip)
        void prePayCardTips() {
            PrePayCardTipDialog prePayCardTipDialog = new PrePayCardTipDialog(mContext);
            prePayCardTipDialog.setCardTipContentAndShow(mPrePayCardEntity.getDesc());
        }

        /**
         * A source type that StringUtil.isEmpty accepts is stored back as "" before it goes into
         * the bundle, and saleMerchantType is always "1". The click event is logged after the
         * detail route is opened.
         */
        @OnClick(R.id.tv_card_recharge)
        void cardDetail() {
            mSourceType = StringUtil.isEmpty(mSourceType) ? "" : mSourceType;
            Bundle bundle = new Bundle();
            bundle.putString("sourceType", mSourceType);
            bundle.putString("cardId", mPrePayCardEntity.getCardId());
            bundle.putString("saleMerchantId", mArtisanId);
            bundle.putString("saleMerchantType", "1");
            bundle.putAll(getBiPreBundle());
            HRouter.open(mContext, Utils.open("app/prePayCard/detail"), bundle);

            AppClickAgent.onEvent(mContext, "200632");
        }
    }

    /**
     * The one view type for every data row; owned-card rows also get it in setViewData to choose
     * their background.
     */
    private final int mItemContentType;

    private OnCardOperateListener mOnCardOperateListener;

    private String mSourceType;

    /**
     * The field is final, so the row type stays fixed for the adapter's lifetime.
     */
    public PrePayCardAdapter(RecyclerView rv, List<PrePayCardData> datas, int itemContentType) {
        super(rv, datas, -1);
        mItemContentType = itemContentType;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is reserved for the loading footer, which getItemViewType returns only for the
        // extra last position.
        if (viewType == 1) {
            View view = inflateView(parent, R.layout.list_footer_loading);
            return new BaseRecyAdapter.FooterLoadingViewHolder(view);
        } else if (275 == viewType || 273 == viewType) {
            // owned card item types; any other type shows the market card layout
            return new PrePayCardViewHolder(inflateView(parent, R.layout.item_operation_pre_pay_card));
        } else {
            return new PrePayCardMarketViewHolder(inflateView(parent, R.layout.item_pre_pay_card_market));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 cards and needMore true, getItemCount is 4 and position 3 is the footer;
        // positions 0 to 2 all return mItemContentType.
        if (needMore && position == getItemCount() - 1) {
            return 1;
        }
        return mItemContentType;
    }

    @Override
    public int getItemCount() {
        // The extra slot counts only while needMore is set, and it is the only position that gets
        // the footer holder, so onBindViewHolder never calls mDatas.get for it.
        return mDatas.size() + (needMore ? 1 : 0);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The branches follow the holder's class, not the view type, so each branch calls only the
        // setViewData that its holder has.
        if (holder instanceof PrePayCardViewHolder) {
            ((PrePayCardViewHolder) holder).setBiPreData(getBiPreBundle(), getBiPreMap());
            // A fresh delete listener is set on every bind. It captures this card and this
            // position, so onDelete reports the position from the last bind, not one looked up at
            // tap time.
            final PrePayCardData payCardEntity = mDatas.get(position);
            ((PrePayCardViewHolder) holder).setViewData(mContext, mItemContentType, payCardEntity);
            ((PrePayCardViewHolder) holder).tvItemDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read when the label is tapped, so
                    // setOnCardOperateListener may be called after binding; without a listener the
                    // tap does nothing.
                    if (mOnCardOperateListener == null) {
                        return;
                    }
                    mOnCardOperateListener.onDelete(payCardEntity, position);
                }
            });
        } else if (holder instanceof PrePayCardMarketViewHolder) {
            ((PrePayCardMarketViewHolder) holder).setBiPreData(getBiPreBundle(), getBiPreMap());
            // Source type and artisan id are read at bind time, so calling setSourceType or
            // setArtisanId afterwards affects only rows bound later.
            PrePayCardData data = mDatas.get(position);
            ((PrePayCardMarketViewHolder) holder).setViewData(mContext, data, mSourceType, getArtisanId());
        } else if (holder instanceof FooterLoadingViewHolder) {
            ((FooterLoadingViewHolder) holder).layoutFooter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the value without notifying the adapter; set it before rows are bound, or refresh the
     * list afterwards.
     */
    public void setSourceType(String sourceType) {
        mSourceType = sourceType;
    }

    public void setOnCardOperateListener(OnCardOperateListener onCardOperateListener) {
        mOnCardOperateListener = onCardOperateListener;
    }

    public String getArtisanId() {
        return mArtisanId;
    }

    public void setArtisanId(String artisanId) {
        this.mArtisanId = artisanId;
    }
}

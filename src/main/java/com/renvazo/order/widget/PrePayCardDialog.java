/*
 * Shows a dialog offering a prepaid card for a store and opens router pages when its buttons are
 * tapped. The constructor inflates the layout, binds the views, sizes the window and rounds the
 * background. setPrePayCardInfo must then run to fill the texts and store the entity and artisan
 * id that the click handlers read. goMorePrePayCard reads the entity without a null check. close
 * and goBuyPrePayCard log a click event and dismiss.
 */
package com.renvazo.order.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.product.model.PrePayCardMiniEntity;
import com.renvazo.order.R;

public class PrePayCardDialog extends Dialog {

    @BindView(R.id.ly_root)
    LinearLayout lyRoot;

    @BindView(R.id.tv_artisan_store_name)
    TextView tvArtisanStoreName;

    @BindView(R.id.tv_card_title)
    TextView tvCardTitle;

    @BindView(R.id.tv_pre_pay_tip)
    TextView tvPrePayTip;

    @BindView(R.id.tv_pre_pay_card_info_1)
    TextView tvPrePayCardInfo1;

    @BindView(R.id.tv_pre_pay_card_info_2)
    TextView tvPrePayCardInfo2;

    @BindView(R.id.tv_go_buy_pre_pay_card)
    TextView tvGoBuyPrePayCard;

    @BindView(R.id.tv_more_pre_pay_card)
    TextView tvMorePrePayCard;

    @BindView(R.id.iv_pre_pay_close)
    ImageView ivPrePayClose;

    private PrePayCardMiniEntity mPrePayCardEntity;
    /**
     * Stays empty until setPrePayCardInfo stores the caller's artisan id.
     */
    private String              mArtisanId    = "";

    public PrePayCardDialog(@NonNull Context context) {
        super(context, R.style.ServiceAddExtraFeeDialog);
        setContentView(R.layout.dialog_pre_pay_card);
        // Binding must follow setContentView so the views exist, and must precede the use of
        // lyRoot below.
        ButterKnife.bind(this);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Width is the screen width less 36dp of margin on each side; height is fixed at 414dp.
        layoutParams.width = BaseApplication.width - Utils.dip2px(36 + 36);
        layoutParams.height = Utils.dip2px(414);

        float radius = Utils.dip2px(10);

        // A white background with 10dp rounded corners built in code replaces lyRoot's background.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(Color.WHITE);
        lyRoot.setBackgroundDrawable(gradientDrawable);
    }

    public void setPrePayCardInfo(PrePayCardMiniEntity prePayCardEntity, String artisanStoreName, String artisanId) {
        mPrePayCardEntity = prePayCardEntity;
        mArtisanId = artisanId;
        // Defaults to a store label built from the caller's name; shop-in-shop cards use a
        // brand-hall label with the entity's own store name instead.
        String valueStr = "店铺：" + artisanStoreName;
        if (prePayCardEntity.isShopInShop()) {
            valueStr = "品牌馆：" + prePayCardEntity.getStoreName();
        }
        tvArtisanStoreName.setText(valueStr);
        // The card title shows only for shop-in-shop cards, and it falls back to empty text when
        // the merchant type title is empty.
        tvCardTitle.setVisibility(prePayCardEntity.isShopInShop() ? View.VISIBLE : View.GONE);
        tvCardTitle.setText(StringUtil.isNotEmpty(prePayCardEntity.getMerchantTypeTitle()) ? prePayCardEntity.getMerchantTypeTitle() : "");
        // Discount type 1 shows two lines, the top-up amount and the bonus amount, with grouping
        // commas removed from the formatted prices.
        if (mPrePayCardEntity.getDiscountType() == 1) {
            tvPrePayCardInfo2.setVisibility(View.VISIBLE);
            String prePrice = Utils.getAutoFormatPrice(mPrePayCardEntity.getPrice(), false).replaceAll(",", "");
            String extraPrice = Utils.getAutoFormatPrice(mPrePayCardEntity.getExtraPrice(), false).replaceAll(",", "");

            String prePriceStr = "充" + prePrice;

            String extraPriceStr = "送" + extraPrice;

            SpannableString spannableStringFirst = new SpannableString(prePriceStr);
            // The leading label character is drawn at 80% size.
            spannableStringFirst.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // Shrinks the first digit of the amount to 67%; for prePrice "500" the text "充500"
            // gets [1,2) so only "5" shrinks, and for an empty price the end is 1, giving an empty
            // span that stays in range.
            spannableStringFirst.setSpan(new RelativeSizeSpan(0.67f), 1, Math.min(2, prePrice.length() + 1), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            SpannableString spannableStringSecond = new SpannableString(extraPriceStr);
            spannableStringSecond.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableStringSecond.setSpan(new RelativeSizeSpan(0.67f), 1, Math.min(2, extraPrice.length() + 1), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            tvPrePayCardInfo1.setText(spannableStringFirst);
            tvPrePayCardInfo2.setText(spannableStringSecond);
        } else {
            // Any other discount type shows only the card name and hides the second line.
            tvPrePayCardInfo1.setText(mPrePayCardEntity.getName());
            tvPrePayCardInfo2.setVisibility(View.GONE);
        }
        tvPrePayTip.setText(prePayCardEntity.getRestrictDesc());
        setCanceledOnTouchOutside(true);
    }

    @OnClick(R.id.iv_pre_pay_close)
    void close() {
        AppClickAgent.onEvent(getContext(), "200635");
        dismiss();
    }

    @OnClick(R.id.tv_go_buy_pre_pay_card)
    void goBuyPrePayCard() {
        // With no card set, the tap does nothing and the dialog stays open.
        if (mPrePayCardEntity != null) {
            // Opens card detail with the card id, the stored artisan id as saleMerchantId, a fixed
            // saleMerchantType of 1 and sourceType order.
            HRouter.open(getContext(), Utils.open("app/prePayCard/detail") + "?sourceType=order&cardId=" + mPrePayCardEntity.getCardId() + "&saleMerchantId=" + mArtisanId +
                    "&saleMerchantType=1");
            AppClickAgent.onEvent(getContext(), "200634");
            dismiss();
        }
    }

    @OnClick(R.id.tv_more_pre_pay_card)
    void goMorePrePayCard() {
        // Shop-in-shop cards list by the caller's artisan id, others by the card's own artisan id;
        // this handler neither logs nor dismisses.
        String artisanId = mPrePayCardEntity.isShopInShop() ? mArtisanId : mPrePayCardEntity.getArtisanId();
        HRouter.open(getContext(), Utils.open("app/prePayCard/artisan") + "?artisanId=" + artisanId);
    }
}

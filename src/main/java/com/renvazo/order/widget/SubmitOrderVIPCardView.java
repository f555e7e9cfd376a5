/*
 * Shows the VIP prepaid card row of an order: either a balance line with a checkbox, or a buy-card
 * entry when there is no card balance to show. setEnableUsed should run before setVipCardData,
 * because setVipCardData reads enableVipCard to choose the default for userSelectNotUse. Row taps
 * then toggle the checkbox through checkOnClick and notify the VipCardSelectListener. Callers read
 * the outcome through getVipCardCheck and getUserSelectNoUse, and both report false while the card
 * is disabled.
 */
package com.renvazo.order.widget;

import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.base.toast.ToastUtil;
import com.renvazo.order.R;
import com.renvazo.order.data.protocol.SubmitOrderPriceShopCard;

public class SubmitOrderVIPCardView extends LinearLayout {

    @BindView(R.id.cb_pre_pay_card) CheckBox checkCard;
    @BindView(R.id.card_title) TextView cardTitle;

    @BindView(R.id.buy_card_layout) LinearLayout buyCardLayout;

    private SubmitOrderPriceShopCard shopCard;

    /**
     * True when the card is usable but left unchecked; setVipCardData uses it to decide whether to
     * show the card as checked.
     */
    private boolean userSelectNotUse = false;

    private VipCardSelectListener listener;

    private boolean enableVipCard;

    public SubmitOrderVIPCardView(Context context) {
        this(context, null);
    }

    public SubmitOrderVIPCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubmitOrderVIPCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SubmitOrderVIPCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        inflate(context, R.layout.submit_order_vip_card_view, this);
        ButterKnife.bind(this, this);
    }

    @OnClick(R.id.buy_card_layout) void buyCard() {
        if (listener != null) {
            listener.buyNewCard();
        }
    }

    /**
     * When the card is enabled, this flips the checkbox and records an opt-out whenever the box
     * ends up unchecked. When it is disabled, the box is forced unchecked and the opt-out is
     * cleared. The title text is not redrawn here.
     */
    private void checkOnClick() {
        if (enableVipCard) {
            checkCard.setChecked(!checkCard.isChecked());
            userSelectNotUse = !checkCard.isChecked();
        } else {
            checkCard.setChecked(false);
            userSelectNotUse = false;
        }
    }

    /**
     * Replaces the row's own click listener on every call. balanceFee must parse as a number,
     * because Double.valueOf throws NumberFormatException otherwise.
     */
    public void setVipCardData(final SubmitOrderPriceShopCard shopCard, boolean hide) {
        this.shopCard = shopCard;

        if (!enableVipCard) {
            userSelectNotUse = true;
        }

        // Shows only the buy-card entry when there is no card data, no balance value, a usable
        // card with zero balance, or an explicit hide.
        if (shopCard == null || StringUtil.isEmpty(shopCard.balanceFee)
                || (Double.valueOf(shopCard.balanceFee) == 0 && shopCard.enableUse) || hide)//接口返回balancefee:0
        {
            checkCard.setVisibility(GONE);
            cardTitle.setVisibility(GONE);
            buyCardLayout.setVisibility(VISIBLE);
            checkCard.setChecked(false);
        } else {
            // Card present but not usable: the checkbox is shown unchecked, and tapping the row
            // only shows the server message, if there is one.
            if (!shopCard.enableUse) {
                checkCard.setVisibility(VISIBLE);
                cardTitle.setVisibility(VISIBLE);
                buyCardLayout.setVisibility(GONE);
                checkCard.setChecked(false);


                if (Double.valueOf(shopCard.balanceFee) == 0) {
                    cardTitle.setText("无可用VIP卡");
                    cardTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_838587));
                } else {
                    setCheckState(false);
                }

                setOnClickListener(v -> {
                    if (StringUtil.isNotEmpty(shopCard.message)) {
                        ToastUtil.show(shopCard.message);
                    }
                });

            } else {
                // Usable card: checked by default unless userSelectNotUse is set, which this
                // method forces while the card is disabled.
                setOnClickListener(v -> {
                    checkOnClick();
                    if (listener != null) {
                        listener.cardSelectChange();
                    }
                });
                if (userSelectNotUse) {
                    checkCard.setVisibility(VISIBLE);
                    cardTitle.setVisibility(VISIBLE);
                    buyCardLayout.setVisibility(GONE);
                    setCheckState(false);
                } else {
                    checkCard.setVisibility(VISIBLE);
                    cardTitle.setVisibility(VISIBLE);
                    buyCardLayout.setVisibility(GONE);
                    setCheckState(true);
                }
            }
        }
    }

    /**
     * Checked text is 余额¥balance使用¥paid, with labels in cl_t1a and amounts in cl_price_red. For
     * balanceFee 50 and paidFee 20, the text 余额¥50使用¥20 has length 10 and ye has 3 chars, so the
     * labels span 0-2 and 5-7 and the amounts span 2-5 and 7-10. shopCard must be non-null.
     */
    private void setCheckState(boolean isCheck) {
        if (isCheck) {
            checkCard.setChecked(true);
            String ye = "¥" + shopCard.balanceFee;
            String use = "¥" + shopCard.paidFee;
            String all = "余额" + ye + "使用" + use;
            SpannableString temp = new SpannableString(all);
            int useBegin = "余额".length() + ye.length();
            int useEnd = useBegin + "使用".length();
            temp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cl_t1a)), 0, "余额".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            temp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cl_t1a)), useBegin, useEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            temp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cl_price_red)), "余额".length(), "余额".length() + ye.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            temp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cl_price_red)), useEnd, all.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            cardTitle.setText(temp);
        } else {
            String ye = "¥" + shopCard.balanceFee;
            String all = "余额" + ye;
            cardTitle.setText(all);
            cardTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_838587));
        }
    }

    /**
     * False whenever the card is disabled, whatever the checkbox shows.
     */
    public boolean getVipCardCheck() {
        if(!enableVipCard){
            return false;
        }
        return checkCard.isChecked();
    }

    public boolean getUserSelectNoUse() {
        if(!enableVipCard){
            return false;
        }
        return userSelectNotUse;
    }

    public void setListener(VipCardSelectListener listener)
    {
        this.listener = listener;
    }

    /**
     * 设置vipCard 是否可以被勾选；
     * 当不可用的时候需要取消选中状态
     */
    public void setEnableUsed(boolean enableUsed){
        this.enableVipCard = enableUsed;
        if(!enableVipCard){
            checkCard.setChecked(false);
        }
        // Disabling also stops the checkbox from responding to taps on itself.
        checkCard.setEnabled(enableUsed);
    }

    public interface VipCardSelectListener {
        void cardSelectChange();
        void buyNewCard();
    }

}

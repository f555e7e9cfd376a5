/*
 * Shows the user's balance and a list of promotion cards, and links to the balance detail and to
 * redeeming a card code. Each onResume asks the presenter to load data, and the presenter answers
 * through updateMineBalance and updatePromotionCardListViewData, which refill the balance text,
 * the hint banner and the card rows. The balance field holds the last known amount, set by the
 * presenter or by the redemption screen's result through request code 1. Tapping a card opens its
 * detail with request code 100, and a returned buyVipResult of "1" shows the recharge success
 * dialog.
 */
package com.renvazo.balance.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.balance.R;
import com.renvazo.balance.R2;
import com.renvazo.balance.data.protocol.Card;
import com.renvazo.balance.presenter.BalancePresenter;
import com.renvazo.balance.presenter.contract.BalanceContract;
import com.renvazo.base.activity.SuperBaseActivity;
import com.renvazo.base.balance.model.UserBalance;
import com.renvazo.widget.model.PayChannelMagicConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BalanceActivity extends SuperBaseActivity<BalanceContract.Presenter> implements BalanceContract.View {

    @BindView(R2.id.title)
    TextView actionTitle;
    @BindView(R2.id.back)
    View actionBack;
    @BindView(R2.id.txt_balance)
    TextView txtBalance;
    @BindView(R2.id.layout_card)
    LinearLayout layoutCard;
    @BindView(R2.id.layout_have_card_number)
    LinearLayout layoutHaveCardNumber;
    @BindView(R2.id.function)
    TextView function;
    @BindView(R2.id.txt_hint)
    TextView txtHint;
    @BindView(R2.id.warning_layout)
    View warningLayout;

    /**
     * Last known balance shown in txtBalance; it stays 0 until the presenter or the redemption
     * result sets it.
     */
    private double balance;


    @Override
    public int setContentViewId() {
        return R.layout.activity_balance;
    }

    @Override
    protected void initBundleData(Bundle extrasBundle) {
        Settings.setReadBalance();
    }

    @Override
    protected BalanceContract.Presenter initInject() {
        return new BalancePresenter(this);
    }

    @Override
    protected void initViewData() {
        actionTitle.setText(R.string.balance);
        function.setVisibility(View.VISIBLE);
        function.setText(R.string.balance_detail);
        // On a fresh start this shows 0, until updateMineBalance or a redemption result replaces
        // it.
        txtBalance.setText(Utils.getPriceText(balance));
    }

    @Override
    protected void setViewListener() {
        function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen needs a logged-in user; otherwise the login prompt is shown
                // and the detail screen is not opened.
                if (Settings.isNotLoggedIn()) {
                    JumpUtil.askLogIn(BalanceActivity.this);
                    return;
                }
                Intent intent = new Intent(BalanceActivity.this, BalanceDetailActivity.class);
                startActivity(intent);
            }
        });

        layoutHaveCardNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppClickAgent.onEvent(BalanceActivity.this, "200124");
                if (Settings.isNotLoggedIn()) {
                    JumpUtil.askLogIn(BalanceActivity.this);
                    return;
                }
                Intent intent = new Intent(BalanceActivity.this, RedemptionActivity.class);
                // Request code 1 lets onActivityResult read the new balance the redemption screen
                // sends back.
                startActivityForResult(intent, 1);
            }
        });

        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        AppClickAgent.onPageStart(this, getPreBiMap());
        mPresenter.loadData();
    }

    @Override
    public void updatePromotionCardListViewData(List<Card> cardList) {
        // Old rows are removed first so that repeated loads from onResume don't stack duplicate
        // cards; an empty or null list then leaves the section blank.
        if (layoutCard != null) {
            layoutCard.removeAllViews();
        }
        if (EmptyUtils.isEmpty(cardList)) {
            return;
        }
        for (final Card card : cardList) {
            View cardView = LayoutInflater.from(BalanceActivity.this).inflate(R.layout.card_item, null);
            TextView txtPrice = (TextView) cardView.findViewById(R.id.txt_price);
            // Values of 1 or more are cut to a whole number, not rounded: 50.0 shows "50" and 99.9
            // shows "99". Below 1, the double is shown as is, so 0.5 shows "0.5".
            if (card.face_value >= 1) {
                txtPrice.setText(String.valueOf((int) card.face_value));
            } else {
                txtPrice.setText(String.valueOf(card.face_value));
            }

            TextView descTV = (TextView) cardView.findViewById(R.id.txt_desc);
            if (StringUtil.isNotEmpty(card.promotion_msg)) {
                descTV.setText(card.promotion_msg);
                descTV.setVisibility(View.VISIBLE);
            } else {
                descTV.setVisibility(View.GONE);
            }

            // The card travels on the view's tag, so the click handler reads the tapped card from
            // the view it was given.
            cardView.setTag(card);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Card tag = (Card) view.getTag();
                    Map<String, String> bi = new HashMap<>();
                    bi.put("valueId", tag.card_id);
                    AppClickAgent.onEvent(BaseApplication.getInstance(), "200123", bi);

                    String uid = tag.card_id;
                    Bundle bundle = new Bundle();
                    bundle.putString("cardId", uid);
                    // Request code 100 links the detail screen's result to the buyVipResult check
                    // in onActivityResult.
                    HRouter.startActivityForResult(BalanceActivity.this, Utils.open("app/prePayCard/detail"), 100, bundle);
                }
            });
            layoutCard.addView(cardView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results with no data are ignored for both request codes.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 1) {
            // If the extra is missing, the balance falls back to 0, and 0 is then shown.
            balance = data.getDoubleExtra("balance", 0);
            txtBalance.setText(Utils.getPriceText(balance));
        } else if (requestCode == 100 && "1".equals(data.getStringExtra("buyVipResult"))) {
            // 显示弹窗
            popDialog();
        }
    }

    private void popDialog() {
        // The dialog needs the app-wide recharge success config and its title; without either,
        // nothing is shown and no event is logged.
        final PayChannelMagicConfig config = BaseApplication.rechargeSuccessConfig;
        if (config == null || config.getTitle() == null) {
            return;
        }
        AppClickAgent.onEvent(this, "b-recharge");
        BalanceActivity activity = this;

        new MaterialDialog.Builder(this)
                .title("提示")
                .titleGravity(GravityEnum.CENTER)
                .positiveText("立即查看")
                .content(config.getTitle())
                .positiveColor(ContextCompat.getColor(this, R.color.dialog_color))
                .negativeText("谢谢提醒")
                .negativeColor(ContextCompat.getColor(this, R.color.dialog_color))
                .onPositive((dialog1, which) -> {
                    AppClickAgent.onEvent(activity, "b-recharge.go");
                    // The positive button opens the config's URL through the app's URI parser; the
                    // negative button only logs its event.
                    JumpUtil.jumpToParseUri(config.getOpenUrl());
                })
                .onNegative((dialog1, which) -> AppClickAgent.onEvent(activity, "b-recharge.cancel"))
                .show();
    }

    @Override
    public void updateMineBalance(UserBalance userBalance) {
        // A null result keeps the previous balance and hint on screen.
        if (userBalance == null) {
            return;
        }
        balance = userBalance.balance;
        txtBalance.setText(Utils.getPriceText(balance));

        // The banner shows only when describe has text; otherwise it is hidden so that a hint from
        // an earlier load does not stay visible.
        if (StringUtil.isNotEmpty(userBalance.describe)) {
            txtHint.setText(userBalance.describe);
            warningLayout.setVisibility(View.VISIBLE);
        } else {
            warningLayout.setVisibility(View.GONE);
        }
    }
}

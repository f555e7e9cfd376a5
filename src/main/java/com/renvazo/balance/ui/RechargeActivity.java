/*
 * Runs the purchase screen for a prepaid card chosen by the cardId extra: it loads the card, shows
 * its price and description rows, and hands payment to the embedded PayChannelView. Data goes from
 * loadData through the presenter to updateCardDetailViewData, which fills the views and asks for
 * the balance, and updateUserBalance then builds the channel list. Paying goes through gotoPay:
 * without an order sequence the presenter first submits an order, and submitPrePayCardSuccess
 * re-enters gotoPay with the new sequence. With a sequence, the card is paid by balance or by an
 * external channel, whose results come back through onActivityResult and a local broadcast. A
 * successful purchase ends in updatePayPrePayCardSuccess, which sends statistics, routes onward
 * and closes the screen.
 */
package com.renvazo.balance.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.base.MessageEvent;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.balance.data.protocol.CardDetail;
import com.renvazo.balance.data.protocol.CardInfo;
import com.renvazo.balance.presenter.PrePayCardPresenter;
import com.renvazo.balance.presenter.contract.PrePayCardContract;
import com.renvazo.base.activity.SuperBaseActivity;
import com.renvazo.base.address.model.Address;
import com.renvazo.base.balance.model.UserBalance;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.event.LoginEvent;
import com.renvazo.event.PrePayCardEvent;
import com.renvazo.pay.widget.PayChannelView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;

public class RechargeActivity extends SuperBaseActivity<PrePayCardContract.Presenter> implements PrePayCardContract.View {

    @BindView(R.id.ly_card_info)
    LinearLayout lyCardInfo;
    @BindView(R.id.right_ensure)
    TextView tvToolBarRight;
    @BindView(R.id.mPlusBuyUnionCardView)
    LinearLayout plusBuyUnionCardView;
    @BindView(com.renvazo.balance.R.id.normalCardView)
    LinearLayout normalCardView;
    @BindView(com.renvazo.balance.R.id.pay_view)
    PayChannelView pvTools;
    @BindView(2131494266)
    TextView plusBuyUnionCardPrice;
    @BindView(2131494310)
    TextView txtCardPrice;

    private String mCardId;
    private CardDetail mCard;
    private String mOrderSeq;
    private String mSourceType;
    private String saleMerchantId;
    private String saleMerchantType;
    private String saleWay;
    private String fromChannel;

    @Override
    public int setContentViewId() {
        return com.renvazo.balance.R.layout.activity_recharge;
    }

    @Override
    protected void initBundleData(Bundle bundle) {
        // Each extra is an optional string and stays null when absent; only cardId is required
        // below.
        mCardId = getIntent().getStringExtra("cardId");
        mOrderSeq = getIntent().getStringExtra("orderSeq");
        mSourceType = getIntent().getStringExtra("sourceType");
        saleMerchantId = getIntent().getStringExtra("saleMerchantId");
        saleMerchantType = getIntent().getStringExtra("saleMerchantType");
        saleWay = getIntent().getStringExtra("saleWay");
        fromChannel = getIntent().getStringExtra("fromChannel");

        // Without a card id nothing can be loaded, so the screen closes before any toolbar setup.
        if (StringUtil.isEmpty(mCardId)) {
            LogUtils.e("Recharge Card ,Card is null !!!");
            finish();
            return;
        }

        setTitle(com.renvazo.balance.R.string.card_title);
        tvToolBarRight.setTextColor(getResources().getColor(com.renvazo.balance.R.color.t1a));
        tvToolBarRight.setVisibility(View.VISIBLE);
        // The right toolbar text reads "payment issues"; tapping it runs onClickRight, which opens
        // the help page.
        tvToolBarRight.setText("支付问题");

        // The plus_buy_union_card source swaps the normal card layout for the bundled one; both
        // price views are still filled in updateCardDetailViewData.
        if ("plus_buy_union_card".equalsIgnoreCase(mSourceType)) {
            normalCardView.setVisibility(View.GONE);
            plusBuyUnionCardView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(2131493958)
    void onClickRight(View view) {
        //跳转到H5支付说明
        Bundle bundle = new Bundle();
        // The help center page is built from the configured H5 root and opened in the in-app web
        // view route.
        bundle.putString("url", Config.ROOT_H5_M_URL + "pay.html?#/Helpcenter");
        bundle.putString("title", getResources().getString(com.renvazo.balance.R.string.help_center));
        HRouter.open(this, Utils.open("app/activity/webView"), bundle);
    }

    @Override
    protected PrePayCardPresenter initInject() {
        // The presenter takes mCardId when built, so it sees only what initBundleData has stored
        // by then.
        return new PrePayCardPresenter(this, mCardId);
    }

    @Override
    protected void initViewData() {
        // Results for handleWXPay arrive as a local broadcast with this action; onDestroy removes
        // the receiver again.
        IntentFilter filter = new IntentFilter("com.wxpay.action");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    protected void setViewListener() {
        // An empty channel means no payment method is chosen, so an error is shown instead of
        // paying.
        pvTools.setOnItemClickListener(channel -> {
            if (StringUtil.isEmpty(channel)) {
                showError("请选择支付方式");
                return;
            }

            gotoPay();
        });
    }

    @Override
    protected void loadData() {
        // When logged out, the login prompt opens and tag is raised once so onResume can recognise
        // the return from it; loading then waits for onLoginEvent.
        if (Settings.isNotLoggedIn()) {
            tag++;
            JumpUtil.askLogIn(this);
            return;
        }

        mPresenter.loadCardDetail();
    }

    //onResume次数,用于判断是否从登录页未登录返回
    private int tag = 0;

    @Override
    protected void onResume() {
        super.onResume();
        tag++;
        // Trace, when loadData raised tag before the first resume: the first resume makes 2, and
        // the resume after coming back from login makes 3, so a user still logged out leaves the
        // screen.
        if (tag > 2) {
            //从登录页返回仍未登录,则退出
            if (Settings.isNotLoggedIn()) {
                onBackPressed();
            }
        }
    }

    @OnClick(2131494244)
    void goPay() {
        // Same login guard as loadData, but tag is not raised here.
        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn(this);
            return;
        }
        pvTools.goPay();
    }

    private void gotoPay() {
        AppClickAgent.onEvent(this, "200032");
        // The sequence comes from the intent or from submitPrePayCardSuccess; the balance pay type
        // is paid through the presenter, any other type through the channel view.
        if (StringUtil.isNotEmpty(mOrderSeq)) {
            if ("balance".equalsIgnoreCase(pvTools.getPayType())) {
                mPresenter.payPrePayCardByBalance();
            } else {
                startPay(mOrderSeq);
            }
        } else {
            // With no order yet, the presenter submits one; on success submitPrePayCardSuccess
            // stores the sequence and calls this method again, which then takes the payment
            // branch.
            mPresenter.submitPrePayCard(saleMerchantId, saleMerchantType, saleWay);
        }
    }

    private void startPay(String orderSeq) {
        // The order sequence is set before pay starts; the listener ignores code and calls
        // updatePayPrePayCardSuccess only when canQuery is true.
        pvTools.setOrderInfo(orderSeq);
        pvTools.pay(getPreBiMap());
        pvTools.setPayResultListener((canQuery, code) -> {
            if (canQuery) {
                updatePayPrePayCardSuccess();
            }
        });
    }

    @Override
    public void updateCardDetailViewData(CardDetail card) {
        // A null card closes the screen after a one-second Rx timer instead of leaving an empty
        // page.
        if (card == null) {
            Observable.timer(1, TimeUnit.SECONDS).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    finish();
                }
            });
            return;
        }

        mCard = card;
        String key = null;
        Map<String, String> scmMap = new HashMap<>(1);
        // Order type 3 gives key b-hlj-card; type 7 with card type 1 or 2 gives the shop or union
        // key; any other pair leaves key null, so no page start is reported.
        if ("3".equalsIgnoreCase(mCard.getOrderType())) {
            key = "b-hlj-card";
            scmMap.put("scm", mCard.getCardId());
        } else if ("7".equalsIgnoreCase(mCard.getOrderType()) && "1".equalsIgnoreCase(mCard
                .getCardType())) {
            //商户储值卡
            key = "b-shopstore-card";
            scmMap.put("scm", mCard.getCardId());
        } else if ("7".equalsIgnoreCase(mCard.getOrderType()) && "2".equalsIgnoreCase(mCard
                .getCardType())) {
            //联合卡
            key = "b-unishop-card";
            scmMap.put("scm", mCard.getCardId());
        }

        if (EmptyUtils.isNotEmpty(key)) {
            AppClickAgent.onPageStart(key, scmMap);
        }

        // Prices of at least 1 lose the fraction through the int cast, so 100.0 shows as ¥100; a
        // price below 1 keeps its full value, so 0.5 shows as ¥0.5.
        if (card.getFaceValue() >= 1) {
            txtCardPrice.setText("¥" + String.valueOf((int) card.getFaceValue()));
        } else {
            txtCardPrice.setText("¥" + String.valueOf(card.getFaceValue()));
        }

        plusBuyUnionCardPrice.setText(Utils.getAutoFormatPrice(card.getFaceValue(), 15, 38, 38));

        // Rows are cleared first because a login event can reload the card and
        // updatePrePayCardInfo only appends.
        if (lyCardInfo.getChildCount() > 0) {
            lyCardInfo.removeAllViews();
        }

        updatePrePayCardInfo(card.getDesc());

        pvTools.setOrderPrice(card.getFaceValue());
        // The order type string is also parsed as the order stage, so it must be numeric here.
        pvTools.setOrderTypeAndOrderStage(card.getOrderType(), Integer.valueOf(card.getOrderType()));
        // The balance is requested only after the card is shown; its reply, updateUserBalance,
        // builds the channel list.
        mPresenter.loadBalance();
    }

    @Override
    public void handleBeyondMerchantServiceArea(String text) {
        // Both dialog buttons share this callback, and which tells them apart.
        alertPayError(text, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                //统计埋点相关
                StringBuilder key = new StringBuilder();
                // Merchant type 1 gives artisan.ID= and type 3 gives studio.ID=, followed by the
                // artisan id, so type 3 with id 42 gives studio.ID=42. Other types give only the
                // id, and with no card the key stays empty and no event is sent.
                if (mCard != null) {
                    if ("1".equals(mCard.getMerchantType())) {
                        //手艺人
                        key.append("artisan.ID=");
                    } else if ("3".equals(mCard.getMerchantType())) {
                        //工作室
                        key.append("studio.ID=");
                    }

                    key.append(mCard.getArtisanId());
                }

                String keyValue = key.toString();
                if (which == DialogAction.POSITIVE) {
                    if (!TextUtils.isEmpty(keyValue)) {
                        AppClickAgent.onEvent(RechargeActivity.this, "spm:b-default.outSerSpace.1",
                                "scm=去修改 | " + keyValue);
                    }

                    Bundle bundle = new Bundle();
                    // The current reserve address, when there is one, goes along so the address
                    // page starts from it.
                    Address address = (Address) HRouter.action(Utils.action("action/address/getReserveAddress/display"));
                    if (address != null) {
                        bundle.putSerializable("address", address);
                    }

                    HRouter.open(RechargeActivity.this, Utils.open("app/address/reset"), bundle);
                } else {
                    if (!TextUtils.isEmpty(keyValue)) {
                        AppClickAgent.onEvent(RechargeActivity.this, "spm:b-default.outSerSpace.0",
                                "scm=取消 | " + keyValue);
                    }
                }
            }
        });
    }

    private void updatePrePayCardInfo(List<CardInfo> cardInfoList) {
        // A null or empty description list adds no rows.
        if (cardInfoList == null || cardInfoList.isEmpty()) {
            return;
        }

        for (CardInfo info : cardInfoList) {
            // Each entry becomes one inflated row; a blank title hides the title view so only the
            // content shows.
            View itemView = LayoutInflater.from(this).inflate(com.renvazo.balance.R.layout.item_card_info, null);
            TextView txtInfoTitle = itemView.findViewById(com.renvazo.balance.R.id.tv_info_title);
            TextView txtInfoContent = itemView.findViewById(com.renvazo.balance.R.id.tv_info_content);

            if (StringUtil.isEmpty(info.getTitle())) {
                txtInfoTitle.setVisibility(View.GONE);
            } else {
                txtInfoTitle.setVisibility(View.VISIBLE);
                txtInfoTitle.setText(info.getTitle());
            }

            txtInfoContent.setText(info.getContent());
            lyCardInfo.addView(itemView);
        }
    }

    @Override
    public void submitPrePayCardSuccess(String orderSeq) {
        // The sequence is stored before gotoPay so that the second pass pays this order instead of
        // submitting another.
        mOrderSeq = orderSeq;
        gotoPay();
    }

    @Override
    public void updateUserBalance(UserBalance userBalance) {
        pvTools.setBalance(userBalance);
        // The progress indicator is dismissed only after the channel view has finished building.
        pvTools.initChannelView((result) -> {
            Utils.dismissProgress();
            return null;
        });
    }

    @Override
    public void updatePayPrePayCardSuccess() {
        // Card type 2 only shows a toast. Other cards with an artisan id go by sourceType: order
        // sources post EventBus events, shop opens the buy result page, and no source opens it and
        // records an event.
        if (mCard != null && "2".equals(mCard.getCardType())) {
            ToastUtil.show("购买成功");
        } else if (mCard != null && StringUtil.isNotEmpty(mCard.getArtisanId())) {
            if (StringUtil.isNotEmpty(mSourceType)) {
                if ("order".equalsIgnoreCase(mSourceType) ||
                        "orderRecharge".equalsIgnoreCase(mSourceType)) {
                    //订单页面返回
                    EventBus.getDefault().post(new MessageEvent("PrePayCardMarketActivity:finish"));
                    EventBus.getDefault().post(new PrePayCardEvent());
                } else if ("shop".equalsIgnoreCase(mSourceType)) {
                    //商户详情页面返回
                    HRouter.open(this, Utils.open("app/prePayCard/buyResult?" + "artisanId" + "=" +
                            mCard.getArtisanId() + "&" + "merchantType" + "=" + mCard.getMerchantType()));
                }
            } else {
                HRouter.open(this, Utils.open("app/prePayCard/buyResult?" + "artisanId" + "=" +
                        mCard.getArtisanId() + "&" + "merchantType" + "=" + mCard.getMerchantType
                        ()));
                AppClickAgent.onEvent(this, "200637");
            }
        }

        //联合卡埋点
        if ("7".equalsIgnoreCase(mCard.getOrderType()) && "2".equalsIgnoreCase(mCard
                .getCardType()) && EmptyUtils.isNotEmpty(fromChannel)) {
            // The scm joins fromChannel, card id, order sequence and user id with underscores, so
            // app, c1, s9 and u7 give app_c1_s9_u7.
            Map<String, String> scmMap = new HashMap<>();
            String scm = fromChannel + "_";
            scm = scm + mCard.getCardId() + "_" + mOrderSeq + "_" + Settings.getUserId();
            scmMap.put("scm", scm);
            AppClickAgent.onEvent(this, "b-unicard-success.$", scmMap);
        }

        // Orders of type 3 return buyVipResult=1 to the caller.
        if ("3".equals(mCard.getOrderType())) {
            Intent intent = new Intent();
            intent.putExtra("buyVipResult", "1");
            setResult(RESULT_OK, intent);
        }

        // For plus_buy_union_card the screen stays behind a progress overlay for two seconds
        // before returning RESULT_OK; every other source finishes at once.
        if ("plus_buy_union_card".equalsIgnoreCase(mSourceType)) {
            Utils.showEmptyProgress(this);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Utils.dismissProgress();
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            }, 2000);
        } else {
            finish();
        }
    }

    @Override
    public void alertPayError(String desc, MaterialDialog.SingleButtonCallback callback) {
        String message;
        // The message names the display address of the reserve address when one exists and leaves
        // it out otherwise.
        Address address = (Address) HRouter.action(Utils.action("action/address/getReserveAddress/display"));
        StringBuilder builder = new StringBuilder();
        builder.append("当前定位地址");
        if (address != null) {
            builder.append(":");
            builder.append(address.getDisplayAoiAddress() + "，");
        }
        builder.append("已超出该店铺服务范围，是否修改服务地址？");
        message = builder.toString();
        new MaterialDialog.Builder(this).title("超出服务范围").titleColorRes(com.renvazo.pay.R.color.cl_t1a).content(message)
                .contentColorRes(com.renvazo.pay.R.color.cl_t1a).onPositive(callback).positiveText(com.renvazo.balance.R.string
                .dialog_button_text_modify).positiveColorRes(com.renvazo.pay.R.color.dialog_color).negativeText(com.renvazo.balance.R
                .string.canceloperate).negativeColorRes(com.renvazo.pay.R.color.cl_t1a).onNegative
                (callback).build().show();
    }

    @Override
    protected void onDestroy() {
        // Paired with the registration in initViewData.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without the channel view or its pay tool there is nothing to route the result to.
        if (pvTools == null || pvTools.getPayTool() == null) {
            return;
        }

        // Request codes 1000, 1 and 2 each map to one handler with status "1"; any other code
        // reaches handleUpmpPay only when the result carries a non-empty pay_result extra.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    pvTools.getPayTool().handleAliWebPay("1");
                    break;
                case 1:
                    pvTools.getPayTool().handleCmbPay("1");
                    break;
                case 2:
                    pvTools.getPayTool().handleVipPay("1");
                    break;
                default:
                    if (data != null && data.getExtras() != null && StringUtil.isNotEmpty(data.getExtras().getString
                            ("pay_result"))) {
                        pvTools.getPayTool().handleUpmpPay(data);
                    }
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            //取消
            if (requestCode == 1) {
                // Only request codes 1 and 2 report a cancel, with status "4"; other cancelled
                // requests are ignored.
                pvTools.getPayTool().handleCmbPay("4");
            } else if (requestCode == 2) {
                pvTools.getPayTool().handleVipPay("4");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        if (loginEvent == null) {
            return;
        }

        // A loginSuccess event reloads the card, which completes the load that loadData skipped
        // while logged out.
        if ("loginSuccess".equalsIgnoreCase(loginEvent.getEventType())) {
            mPresenter.loadCardDetail();
        }
    }

    /**
     * Created with the activity, so it is not null when initViewData registers it.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (pvTools == null) {
                return;
            }

            if (intent.getAction().equals("com.wxpay.action") && pvTools.getPayTool() != null) {
                // A missing pay_result extra is passed on as -1.
                pvTools.getPayTool().handleWXPay(intent.getIntExtra("pay_result", -1));
            }
        }

    };

}

/*
 * Shows the gold card purchase page: the signed-in user's header, a row of membership rights, a
 * row of selectable card offers and a choice between Alipay and WeChat Pay, gated by an agreement
 * checkbox. The presenter loads rights and offers in loadData and user info on each resume, then
 * calls back into the update methods, which rebuild the rows. The confirm button sends the
 * selected card, channel and price to the presenter to create an order. A payment result arrives
 * as an EventBus event for Alipay or a local broadcast for WeChat; success leads to buySuccess,
 * and the WeChat path also reports the result to the server through a router action.
 */
package com.renvazo.profile.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.activity.SuperBaseActivity;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.event.GoldCardBuySuccessEvent;
import com.renvazo.event.PayGoldCardVipEvent;
import com.renvazo.profile.R;
import com.renvazo.profile.data.protocol.GoldCardPayItem;
import com.renvazo.profile.data.protocol.GoldCardPayResult;
import com.renvazo.profile.data.protocol.GoldCardVipRight;
import com.renvazo.profile.data.protocol.VipUserData;
import com.renvazo.profile.presenter.PaidGoldCardVipPresenter;
import com.renvazo.profile.presenter.contact.PayGoldCardVipContract;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 开通小金卡
 */
public class PaidGoldCardVipActivity extends SuperBaseActivity<PayGoldCardVipContract.Presenter> implements PayGoldCardVipContract.View{

    /**
     * User info is requested on every resume, not only on first load, so the header refreshes
     * after the user returns from the login page opened by vipInfoClick or confirmBuyClick.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppClickAgent.onPageStart("b-xiaojinka-pay");
        if(Settings.isLoggedIn()){
            mPresenter.requestVipUserInfo();
        }
    }

    /**
     * Pairs with the registration in initViewData; the receiver is unregistered before
     * super.onDestroy so no WeChat broadcast can reach a finishing activity.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.avatar_user_iv)
    ImageView userAvatar;
    @BindView(R.id.user_nick)
    TextView userNick;
    @BindView(R.id.user_intro)
    TextView userIntro;
    @BindView(R.id.user_card_icon)
    ImageView userCardIcon;
    @BindView(R.id.vip_rights_scroll_content_view)
    LinearLayout vipRightsContentView;
    @BindView(R.id.vip_pay_intro)
    TextView vipPayIntro;
    @BindView(R.id.alipay_channel)
    View alipayChannelView;
    @BindView(R.id.alipay_icon)
    ImageView alipayIcon;
    @BindView(R.id.alipy_select)
    ImageView alipySelect;
    @BindView(R.id.wx_select)
    ImageView wxSelect;
    @BindView(R.id.wx_channel)
    View wxChannelView;
    @BindView(R.id.wx_icon)
    ImageView wxIcon;
    @BindView(R.id.confirm_icon)
    ImageView confirmIcon;
    @BindView(R.id.confirm_button)
    TextView confirmButton;
    @BindView(R.id.vip_rights_title)
    TextView vipRightTitle;
    @BindView(R.id.confirm_text)
    TextView confirmText;
    @BindView(R.id.vip_card_scroll_content_view)
    LinearLayout vipCardsContentView;

    /**
     * Relays the WeChat Pay outcome broadcast to handleWXPay; a missing pay_result extra becomes
     * -1, which handleWXPay reports as a failure.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals("com.wxpay.action")) {
                PaidGoldCardVipActivity.this.handleWXPay(intent.getIntExtra("pay_result", -1));
            }
        }
    };
    /**
     * When true, a successful purchase only closes this page; when false, it also opens the
     * membership web page first.
     */
    private boolean needFinish = false;
    /**
     * Optional card code from the launching intent; updateGoldCardInfo preselects the offer whose
     * code matches it, ignoring case.
     */
    private String vipCardCode;

    @Override
    public int setContentViewId() {
        return R.layout.activity_paid_gold_card_vip;
    }

    @Override
    protected void initBundleData(Bundle savedInstanceState) {
        needFinish = getIntent().getBooleanExtra("needFinish", false);
        vipCardCode = getIntent().getStringExtra("vipCardCode");
    }

    @Override
    protected PayGoldCardVipContract.Presenter initInject() {
        return new PaidGoldCardVipPresenter(this);
    }

    @Override
    protected void setViewListener() {

    }

    /**
     * Sets up static content once: the share button, the WeChat receiver, the payment icons, the
     * agreement link and the signed-out header.
     */
    @Override
    protected void initViewData() {
        findViewById(R.id.imgShare).setVisibility(View.VISIBLE);
        IntentFilter intentFilter = new IntentFilter("com.wxpay.action");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
        title.setText("开通小金卡");
        HImageLoader.load(this, NetUtils.urlString("/upload/icon2/alipay@3x.png", alipayIcon), alipayIcon);
        HImageLoader.load(this, NetUtils.urlString("/upload/icon2/wechat@3x.png", wxIcon), wxIcon);
        // Alipay starts checked, which matches the default payType of "alipay".
        alipySelect.setImageDrawable(getResources().getDrawable(R.drawable.ic_pad_gold_card_select));

        String text = "我已阅读" + "《会员服务协议》";
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.cl_be865d));
        // With a 4-character prefix and an 8-character bracketed title, start is 4 and end is 12,
        // so the color and the click span cover only the agreement title.
        int start = text.indexOf("《会员服务协议》");
        int end = start + "《会员服务协议》".length();
        spannableString.setSpan(colorSpan, text.indexOf("《会员服务协议》"), end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(mContactClickSpan, text.indexOf("《会员服务协议》"),
                end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        confirmText.setText(spannableString);
        //为了让点击事件生效
        confirmText.setMovementMethod(LinkMovementMethod.getInstance());
        //重置链接文本背景色为透明色
        confirmText.setHighlightColor(ContextCompat.getColor(PaidGoldCardVipActivity.this,
                R.color.transparent));

        // A signed-out user sees a login prompt instead of the header filled by updateVipUserInfo;
        // tapping it goes through vipInfoClick.
        if(Settings.isNotLoggedIn()){
            userNick.setText("登录/注册");
            userAvatar.setImageDrawable(getResources().getDrawable(R.drawable.img_head_default));
            userCardIcon.setVisibility(View.GONE);
            userIntro.setText("从购买之日起计算有效期");
        }
        // The agreement starts out accepted, overriding the field default of false, so the confirm
        // button starts in its active style.
        setConfirmAgree(true);
    }

    /**
     * As a field initializer this span exists before initViewData attaches it to confirmText.
     * Tapping the agreement title opens the agreement in the in-app web view without sharing.
     */
    private ClickableSpan mContactClickSpan = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://m.renvazo.com/l/3788");
            bundle.putBoolean("is_share", false);
            bundle.putString("title", "");
            HRouter.open(PaidGoldCardVipActivity.this, Utils.open("app/activity/webView"),bundle);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Keeps the link color and underline in place of the theme's link color, and drops any
            // shadow on the text.
            super.updateDrawState(ds);
            ds.setColor(ContextCompat.getColor(PaidGoldCardVipActivity.this,
                    R.color.cl_be865d));
            ds.setUnderlineText(true);
            ds.clearShadowLayer();
        }
    };

    /**
     * Both requests are independent; their results come back through updateVipRights and
     * updateGoldCardInfo.
     */
    @Override
    protected void loadData() {
        mPresenter.requestVipRights();
        mPresenter.requestGoldCardInfo();
    }

    @OnClick(R.id.imgShare)
    void shareClick(View share){
        mPresenter.doShare(share);
    }

    /**
     * Runs on the main thread because it may finish the activity. Only an event whose pay type
     * equals "alipay", ignoring case, counts as success. Unlike handleWXPay, this path sends no
     * result to the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void alipayResult(PayGoldCardVipEvent payGoldCardVipEvent) {
        if (payGoldCardVipEvent != null && payGoldCardVipEvent.getPayType() != null) {
            if (payGoldCardVipEvent.getPayType().equalsIgnoreCase("alipay")) {
                 this.buySuccess();
            }
        }
    }

    /**
     * Maps the WeChat code to the server's result code: 0 gives "1" and triggers buySuccess, -2
     * gives "4", and any other value, such as -1, stays "2". The report is sent for every outcome.
     */
    public void handleWXPay(int errCode) {
        String result = "2";  // 默认支付失败
        if (errCode == 0) {
            result = "1";//支付成功
            this.buySuccess();
        } else {
            if (errCode == -2) {
                result = "4";//用户取消支付
            }
        }
        notificationServer(result);
    }

    /**
     * Posts GoldCardBuySuccessEvent so other screens can react, and fires the user VIP info action
     * before this page closes.
     */
    private void buySuccess() {
        EventBus.getDefault().post(new GoldCardBuySuccessEvent());
        HRouter.action(Utils.action("action/user/info/vip"));
        if(needFinish){
            finish();
        }else{
            Bundle bundle = new Bundle();
            bundle.putString("url", Config.ROOT_H5_M_URL + "vip/svip.html");
            bundle.putBoolean("is_share", false);
            bundle.putString("title", "");
            bundle.putInt("webviewtype", 1);
            HRouter.open(PaidGoldCardVipActivity.this, Utils.open("app/activity/webView"), bundle);
            finish();
        }
    }

    /**
     * Needs the order created by createGoldCardOrder; without a stored result there is no order
     * number to report, so nothing is sent.
     */
    private void notificationServer(String result){
        if(mPresenter.getResult() == null){
            return;
        }
        GoldCardPayResult payResult = mPresenter.getResult();
        String pay_type = payResult.payType;
        String sequence = payResult.orderSeq;
        Map<String, String> baseParams = NetUtils.getCommonMap();
        // The local channel name "wechat" is sent as "wechat_app"; any other type, such as
        // "alipay", is sent unchanged.
        if ("wechat".equals(pay_type)) {
            baseParams.put("pay_type", "wechat_app");
        } else {
            baseParams.put("pay_type", pay_type);
        }
        baseParams.put("order_number", sequence);
        baseParams.put("stage", "1");// 阶段标识
        baseParams.put("result", result);
        baseParams.put("order_type", payResult.orderType + "");
        // The signature is computed from the map as it stands here, so it must come after every
        // other parameter has been put in.
        baseParams.put("sign", NetUtils.getTransactionSignature(baseParams));
        HRouter.action(Utils.action("app/pay/success/notifi/service"), baseParams);
    }

    @OnClick(R.id.vip_info_rl)
    void vipInfoClick(){
        if(Settings.isNotLoggedIn()){
            JumpUtil.askLogIn(PaidGoldCardVipActivity.this);
        }
    }

    @OnClick(R.id.vip_pay_intro)
    void payIntro(){
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://m.renvazo.com/l/3787");
        bundle.putBoolean("is_share", false);
        bundle.putString("title", "");
        HRouter.open(PaidGoldCardVipActivity.this, Utils.open("app/activity/webView"),bundle);
    }

    @OnClick(R.id.wx_channel)
    void wxChannelClick(){
        wxSelect.setImageDrawable(getResources().getDrawable(R.drawable.ic_pad_gold_card_select));
        alipySelect.setImageDrawable(getResources().getDrawable(R.drawable.ic_pad_gold_card_unselect));
        payType = "wechat";
    }

    @OnClick(R.id.alipay_channel)
    void alipayChannelClick(){
        alipySelect.setImageDrawable(getResources().getDrawable(R.drawable.ic_pad_gold_card_select));
        wxSelect.setImageDrawable(getResources().getDrawable(R.drawable.ic_pad_gold_card_unselect));
        payType = "alipay";
    }

    @OnClick(R.id.confirm_agree_hot_area)
    void confirmAgreeClick(){
        setConfirmAgree(!confirmAgree);
    }

    private void setConfirmAgree(boolean b){
        confirmAgree = b;
        confirmIcon.setImageDrawable(getResources().getDrawable(b ?
                R.drawable.ic_pad_gold_card_select : R.drawable.ic_pad_gold_card_unselect));
        confirmButton.setBackground(getResources().getDrawable(b ?
                R.drawable.bg_e4b188_be865d_23 : R.drawable.bg_b3b3b3_radius_23));
    }

    /**
     * Checks run in order: signed in, agreement accepted, then an offer selected. The first
     * failing check prompts the user and stops before any order is created.
     */
    @OnClick(R.id.confirm_button)
    void confirmBuyClick(){
        if(Settings.isNotLoggedIn()){
            JumpUtil.askLogIn(PaidGoldCardVipActivity.this);
            return;
        }
        if(!confirmAgree){
            ToastUtil.show(PaidGoldCardVipActivity.this, "请阅读并同意会员服务协议！");
            return;
        }
        if(selectPayItem == null){
            ToastUtil.show(PaidGoldCardVipActivity.this, "请选择一种会员卡");
            return;
        }
        Map<String, String> param = NetUtils.getCommonMap();
        param.put("identityCode", selectPayItem.code);
        param.put("channel", "2");
        param.put("pay_type", payType);
        // The price sent is the selected offer's discounted price, the same value shown in its
        // price text.
        param.put("shouldPayPrice", selectPayItem.discountPrice + "");
        mPresenter.createGoldCardOrder(param);
    }

    private VipUserData vipUserData;
    @Override
    public void updateVipUserInfo(VipUserData info) {
        // A null response leaves the header as it was, including the signed-out placeholder.
        if(info == null){
            return;
        }
        vipUserData = info;
        // Empty nickname or avatar values from the server fall back to the values stored in
        // Settings.
        userNick.setText(StringUtil.isEmpty(info.getNick()) ? Settings.getUsername() : info.getNick());
        HImageLoader.loadCircle(PaidGoldCardVipActivity.this,
                NetUtils.urlString(StringUtil.isEmpty(info.getHeaderUrl()) ?
                Settings.getUserAvatar() : info.getHeaderUrl(), userAvatar), R.drawable.img_head_default, userAvatar);

        // Paid users see the card icon and their end date with a note that a new purchase extends
        // it; everyone else is told that validity starts on the purchase date.
        if(!info.getPaidUser()){
            userCardIcon.setVisibility(View.GONE);
            userIntro.setText("从购买之日起计算有效期");
        }else{
            userCardIcon.setVisibility(View.VISIBLE);
            userIntro.setText(info.getEndDate() + "到期，购买有效期将顺延");
        }
    }

    @Override
    public void updateVipRights(List<GoldCardVipRight> rights) {
        // An empty list keeps whatever rights are already shown, and the title keeps its previous
        // text.
        if(EmptyUtils.isEmpty(rights)){
            return;
        }
        vipRightTitle.setText("小金卡会员 享" + rights.size() + "大特权");
        // The row is cleared first so a repeated response does not append a second set of items.
        vipRightsContentView.removeAllViews();
        for(GoldCardVipRight right : rights){
            View view = getLayoutInflater().inflate(R.layout.gold_card_vip_right_item_view, null);
            ImageView rightIcon = (ImageView) view.findViewById(R.id.right_icon);
            // A local image is shown until the remote icon loaded at the end of the loop replaces
            // it.
            rightIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
            TextView rightName = (TextView) view.findViewById(R.id.right_name);
            rightName.setText(right.rightName);
            TextView rightDesc = (TextView) view.findViewById(R.id.right_desc);
            rightDesc.setText(right.rightDesc);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    Utils.dip2px(80), LinearLayout.LayoutParams.WRAP_CONTENT);
            vipRightsContentView.addView(view, layoutParams);
            HImageLoader.load(PaidGoldCardVipActivity.this, NetUtils.urlString(right.rightIcon, rightIcon), rightIcon);
        }
    }

    /**
     * Set by setConfirmAgree; initViewData turns it on at startup.
     */
    private boolean confirmAgree = false;
    /**
     * Payment channel sent with the order; the two channel click handlers switch it between
     * "alipay" and "wechat".
     */
    private String payType = "alipay";
    /**
     * Offer used by confirmBuyClick; it stays null until updateGoldCardInfo receives a non-empty
     * list.
     */
    private GoldCardPayItem selectPayItem = null;
    @Override
    public void updateGoldCardInfo(List<GoldCardPayItem> cardInfos) {
        // An empty list keeps the previous offers and the previous selection.
        if(EmptyUtils.isEmpty(cardInfos)){
            return;
        }
        vipCardsContentView.removeAllViews();
        int index = 0;
        for(final GoldCardPayItem card : cardInfos){
            View view = getLayoutInflater().inflate(R.layout.gold_card_vip_pay_item_view, null);
            view.setTag(card);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(v.getTag() != null){
                        GoldCardPayItem payItem = (GoldCardPayItem) v.getTag();
                        clickOnePayItem(payItem, v);
                    }
                }
            });
            // The first offer is selected by default, so a purchase is possible without any tap.
            if(index == 0) {
                setPayItemSelect(view, true);
                selectPayItem = card;
            }
            // A matching preset code moves the selection here. clickOnePayItem clears only the
            // items already added, and this view is not added until the end of the loop. With
            // codes A, B, C and preset B, A is cleared and B ends up selected.
            if(StringUtil.isNotEmpty(vipCardCode) && card.code.equalsIgnoreCase(vipCardCode)) {
                clickOnePayItem(card, view);
            }
            index++;
            TextView signText = (TextView) view.findViewById(R.id.sign_text);
            view.findViewById(R.id.sign_layout).setVisibility(StringUtil.isEmpty(card.sign) ? View.GONE : View.VISIBLE);
            signText.setText(card.sign);
            TextView title = (TextView) view.findViewById(R.id.pay_item_title);
            title.setText(card.name);
            TextView price = (TextView) view.findViewById(R.id.pay_price);
            price.setText(Utils.getNoneZeroFormatPrice(card.discountPrice));
            TextView originPrice = (TextView)view.findViewById(R.id.origin_price);
            originPrice.setText(Utils.getNoneZeroFormatPrice(card.originalPrice));
            originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            TextView savePrice = (TextView) view.findViewById(R.id.save_price);
            savePrice.setText("立省" + Utils.getNoneZeroFormatPrice(card.savingMoney));

            // Three items share the screen width less 70dp. For example, on a 1080 px screen where
            // 70dp is 210 px, each item is 290 px wide, and each side then gets a 5dp margin.
            int card_pay_item_width =  (DeviceUtil.getScreenWidth() - Utils.dip2px(70)) / 3;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    card_pay_item_width, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(Utils.dip2px(5), 0, Utils.dip2px(5), 0);
            vipCardsContentView.addView(view, layoutParams);
        }
    }

    /**
     * Clears the highlight on every offer in the row, then highlights the tapped view and stores
     * its offer as the one to buy.
     */
    private void clickOnePayItem(GoldCardPayItem card, View v) {
        for(int i=0;i<vipCardsContentView.getChildCount();i++){
            View itemView = vipCardsContentView.getChildAt(i);
            setPayItemSelect(itemView, false);
        }
        setPayItemSelect(v, true);
        selectPayItem = card;
    }

    /**
     * Only the inner card_pay_item background changes; the tapped view itself keeps its style.
     */
    private void setPayItemSelect(View v, boolean b){
        v.findViewById(R.id.card_pay_item).setBackground(getResources().getDrawable(
                b ? R.drawable.bg_gold_card_pay_item_select : R.drawable.bg_gold_card_pay_item));
    }
}

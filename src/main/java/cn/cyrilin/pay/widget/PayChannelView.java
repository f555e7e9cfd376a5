/*
 * Shows a vertical list of payment channel rows fetched from a config endpoint, falling back to a
 * cached JSON copy and then to a built-in list of four channels, and starts a payment through the
 * picked channel. A row tap stores its channel key in payType, logs an event and tells the item
 * listener. pay() then turns payType into a PayTool, feeds it the order fields given through the
 * setters, and reports the outcome through PayResultListener. The balance row is placed first, and
 * updateBalance marks it short and blocks its taps whenever the order price exceeds the balance.
 * The isPaying flag stops a second pay() from starting until the tool reports back.
 */
package cn.cyrilin.pay.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrilin.R;
import cn.cyrilin.WebViewNavbarActivity;
import cn.cyrilin.net.model.PayChannel;
import cn.cyrilin.net.model.PayChannelResponse;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.pay.OnPayListener;
import cn.cyrilin.pay.bean.response.AliPayResponseBean;
import cn.cyrilin.pay.bean.response.BaiduPayResponseBean;
import cn.cyrilin.pay.bean.response.CmbPayResponseBean;
import cn.cyrilin.pay.bean.response.UPPayResponseBean;
import cn.cyrilin.pay.bean.response.WechatPayResponseBean;
import cn.cyrilin.pay.utils.PayTool;
import cn.cyrilin.server.ConfigRequest;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.stat.AppClickAgent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * @describe 支付渠道选择控件
 */
public class PayChannelView extends LinearLayout {
    /**
     * Channel rows in server order. A successful fetch or cache read replaces the list whole, and
     * only the built-in fallback appends to it. setViewData uses its size to decide which divider
     * lines to hide.
     */
    private List<PayChannel> mPayChannels = new ArrayList<>();
    private String payType;
    private Context context;
    private OnItemClickListener listener;
    private PayTool tool;

    /**
     * Passed as the first argument of PayTool.setPayInfo and changed through setOrderType.
     */
    private int orderType = 1;//默认是1

    private double orderPrice;
    private String orderNumber;
    private String mServiceSeq;
    private int mStage;
    private double mBalance;
    /**
     * Set on entry to pay() and cleared by the tool callbacks, or at once when no tool can be
     * built, so repeated pay() calls during a payment do nothing.
     */
    private boolean isPaying;
    /**
     * Starts true and is recomputed only in updateBalance while isShowBalance is on, so with the
     * balance row hidden, taps on a balance row stay blocked.
     */
    private boolean isLowBalance = true;
    /**
     * Controls whether a balance row is attached and whether updateBalance does anything. It also
     * causes a synthetic balance row to be added when the server list has none.
     */
    private boolean isShowBalance;
    private PayResultListener mPayResultListener;

    public PayChannelView(Context context) {
        this(context, null);
    }

    public PayChannelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayChannelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the first PayChannelView styleable attribute, defaulting to true. If reading
        // throws, the error is only logged so the view still builds, and isShowBalance keeps its
        // false default.
        try {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PayChannelView, defStyleAttr, 0);
            isShowBalance = a.getBoolean(0, true);
            a.recycle();
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        // initView fires the channel request straight away, so rows appear only after a callback
        // runs.
        initView();
    }

    private void initView() {
        isPaying = false;
        resetViewV3();
    }

    //发送网络请求，获取支付方式
    private void resetViewV3() {
        // Rows are built only inside the callbacks. A success with null or empty data leaves the
        // view empty, and it neither caches nor falls back.
        ConfigRequest service = RTHttpClient.create(ConfigRequest.class, Config.ROOT_V3_URL);
        service.getPayChannelList(NetUtils.getCommonMap(), new AbstractCallback<PayChannelResponse>() {
            @Override
            public void ok(PayChannelResponse response, Response response2) {
                if (response.data != null && response.data.size() > 0) {
                    String json = new Gson().toJson(response.data);
                    // The raw list is cached as JSON so that a later failed request can rebuild
                    // the same rows.
                    ExpandSettings.savePayChannels(json);

                    mPayChannels = response.data;
                    addViews();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                super.failure(retrofitError);
                //优先使用缓存的支付方式，缓存不可用时使用默认支付方式
                String json = ExpandSettings.getPayChannels();
                if (!StringUtil.isEmpty(json)) {
                    try {
                        // A parse error is logged and falls through to the built-in list below.
                        mPayChannels = new Gson().fromJson(json, new TypeToken<ArrayList<PayChannel>>() {
                        }.getType());
                        addViews();
                        return;
                    } catch (Exception e) {
                        LogUtils.e(e.toString());
                    }
                }
                // Built-in list used when there is no usable cache. Balance sits last here, but
                // addViews moves it to the top.
                mPayChannels.add(new PayChannel("alipay", "支付宝", 1, "", 0, "2130838434"));
                mPayChannels.add(new PayChannel("wechat", "微信支付", 0, "", 2, "2130838416"));
                mPayChannels.add(new PayChannel("unionpay", "银联支付", 0, "", 3, "2130838431"));
                mPayChannels.add(new PayChannel("balance", "我的余额", 0, "", 1, "2130838433"));
                addViews();
            }
        });
    }

    private void addViews() {
        // Clears earlier rows so a second load does not duplicate them.
        removeAllViews();
        boolean isHasBalance = false;
        // Example: [alipay, wechat, balance] appends alipay and then wechat, then inserts balance
        // at index 0, giving balance, alipay, wechat.
        for (int i = 0; i < mPayChannels.size(); i++) {
            if (mPayChannels.get(i).channel.equalsIgnoreCase("balance")) {
                isHasBalance = true;
                View viewItem = LayoutInflater.from(context).inflate(R.layout.item_pay_channel_balance, null, false);
                setViewData(viewItem, i, mPayChannels.get(i));
            } else {
                View viewItem = LayoutInflater.from(context).inflate(R.layout.item_pay_channel, null, false);
                setViewData(viewItem, i, mPayChannels.get(i));
            }
        }
        // With no balance entry in the list, a synthetic one is passed with index -1, which keeps
        // it out of the divider checks in setViewData.
        if (!isHasBalance && isShowBalance) {
            View viewItem = LayoutInflater.from(context).inflate(R.layout.item_pay_channel_balance, null, false);
            setViewData(viewItem, -1, new PayChannel("balance", "我的余额", 0, "", 1, "2130838433"));
        }
        // Runs after the rows exist, so the balance row gets its amount and low-balance state at
        // once.
        updateBalance();
    }

    /**
     * Fills one inflated row from payChannel and attaches it. Here i is the row's position in
     * mPayChannels, or -1 for the synthetic balance row.
     */
    private void setViewData(View viewItem, final int i, final PayChannel payChannel) {
        if (payChannel == null) {
            return;
        }
        ImageView ivPayIcon = (ImageView) viewItem.findViewById(R.id.iv_pay_icon);
        TextView tvPayName = (TextView) viewItem.findViewById(R.id.tv_pay_name);
        TextView tvPayRemark = (TextView) viewItem.findViewById(R.id.tv_pay_remark);
        TextView tvPayLabel = (TextView) viewItem.findViewById(R.id.tv_pay_label);
        View ivLine = viewItem.findViewById(R.id.iv_line);
        View ivBalanceBottom = viewItem.findViewById(R.id.iv_balance_bottom);
        // Hidden by default; only a shown balance row turns this bottom view back on.
        ivBalanceBottom.setVisibility(GONE);
        tvPayName.setText(payChannel.channelName);//支付方式的名称
        if (StringUtil.isEmpty(payChannel.remark)) {
            tvPayRemark.setVisibility(GONE);
        } else {
            tvPayRemark.setVisibility(VISIBLE);
            tvPayRemark.setText(payChannel.remark);
            tvPayRemark.setTextColor(payChannel.getRemarkColor());
        }
        if (StringUtil.isEmpty(payChannel.subtitle)) {
            tvPayLabel.setVisibility(GONE);
        } else {
            tvPayLabel.setVisibility(VISIBLE);
            tvPayLabel.setText(payChannel.subtitle);
        }
        int resId = -1;
        switch (payChannel.channel) {
            case "wechat":
                resId = R.drawable.icon_weixin;
                break;
            case "alipay":
                resId = R.drawable.icon_zhifubao;
                break;
            case "unionpay":
                resId = R.drawable.icon_yinlian;
                break;
            case "balance":
                resId = R.drawable.icon_yue;
                break;
            case "baifubao":
                resId = R.drawable.icon_baidupay;
                break;
            case "cmbpay":
                resId = R.drawable.ic_yiwangtong;
                break;
            default:
                break;
        }
        //未知的支付方式不显示
        if (resId != -1) {
            // The bundled icon picked above shows while imgUrl loads and stays if the load fails.
            Glide.with(getContext())
                    .load(NetUtils.urlString(payChannel.imgUrl, ivPayIcon))
                    .placeholder(resId)
                    .error(resId)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivPayIcon);
            // Rows with a channel outside the switch skip this block, so they get no click handler
            // and no tag, and they are never attached.
            viewItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored only on the balance row while isLowBalance holds; a tap on
                    // any other channel is handled.
                    if (!isLowBalance || !payChannel.channel.equalsIgnoreCase("balance")) {
                        //判单payType  给支付方式的名称赋值

                        payType = payChannel.channel;
                        Map<String, String> info = new HashMap<>();
                        // Maps each channel key to the numeric payType sent with the click event.
                        // For example, a tap on unionpay logs payType 4.
                        switch (payType) {
                            case "wechat":
                                info.put("payType", "1");
                                break;
                            case "alipay":
                                info.put("payType", "2");
                                break;
                            case "unionpay":
                                info.put("payType", "4");
                                break;
                            case "balance":
                                info.put("payType", "0");
                                break;
                            case "baifubao":
                                info.put("payType", "5");
                                break;
                            case "cmbpay":
                                info.put("payType", "6");
                                break;
                            default:
                                payType = "undefine";
                                break;
                        }
                        if (payType.equalsIgnoreCase("undefine")) {
                            ToastUtil.show(context, "未定义的支付类型");
                        } else {
                            AppClickAgent.onEvent(context, "200030", info);
                            // the recharge screen sets no listener; the pick itself is payType
                            if (listener != null) {
                                // Receives the raw channel key, not the mapped number.
                                listener.onClick(payType);
                            }
                        }

                    }
                }
            });
            // The tag is the channel key. updateBalance finds the balance row by it, and every
            // attached row has one.
            viewItem.setTag(payChannel.channel);
            // A balance row is attached only while isShowBalance is on, always at index 0 and with
            // its divider hidden.
            if (payChannel.channel.equalsIgnoreCase("balance")) {
                if (isShowBalance) {
                    ivLine.setVisibility(GONE);
                    ivBalanceBottom.setVisibility(VISIBLE);
                    addView(viewItem, 0);
                }
            } else if (i != -1) {
                // The last list row drops its divider line.
                if (i == mPayChannels.size() - 1) {
                    ivLine.setVisibility(GONE);
                }
                // When the list ends in balance, that row moves to the top, so the row before it
                // becomes the last one shown and also loses its divider. For example, with three
                // channels ending in balance, i == 1 hides it.
                if (mPayChannels.size() >= 2 && i == mPayChannels.size() - 2 && mPayChannels.get(mPayChannels.size() - 1).channel.equalsIgnoreCase("balance")) {
                    ivLine.setVisibility(GONE);
                }
                addView(viewItem);
            }
        }
    }

    /**
     * Returns null when no channel has been picked. A payType without a case here clears tool,
     * so null is returned.
     */
    private PayTool initPayTool() {
        if (StringUtil.isEmpty(payType)) {
            return null;
        } else {
            // Each call builds a new PayTool for the stored channel, passing the name of that
            // channel's response bean class.
            switch (payType) {
                case "wechat":
                    tool = new PayTool(context, WechatPayResponseBean.class.getName(), payType);
                    break;
                case "alipay":
                    tool = new PayTool(context, AliPayResponseBean.class.getName(), payType);
                    break;
                case "unionpay":
                    tool = new PayTool(context, UPPayResponseBean.class.getName(), payType);
                    break;
                case "baifubao":
                    tool = new PayTool(context, BaiduPayResponseBean.class.getName(), payType);
                    break;
                case "cmbpay":
                    tool = new PayTool(context, CmbPayResponseBean.class.getName(), payType);
                    break;
                default:
                    tool = null;
                    break;
            }
        }
        return tool;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * Does not refresh the balance row. The new price affects isLowBalance only on the next
     * updateBalance, which runs from setMyBalance or addViews.
     */
    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    /**
     * Refreshes the balance row at once. Call setOrderPrice first, since the low-balance test
     * reads orderPrice at this point.
     */
    public void setMyBalance(double balance) {
        this.mBalance = balance;
        updateBalance();
    }

    private void updateBalance() {
        if (!isShowBalance) {
            return;
        }
        // Example: orderPrice 50 and mBalance 30 make isLowBalance true, which hides the select
        // mark, shows the 余额不足！ remark and blocks balance taps. Equal values count as enough.
        isLowBalance = orderPrice > mBalance;
        // Before any rows exist only the flag is updated; addViews calls back here once they are
        // built.
        if (getChildCount() == 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // Every attached row carries a String tag from setViewData, so the cast holds. The
            // loop stops at the first balance row.
            if (((String) view.getTag()).equalsIgnoreCase("balance")) {
                TextView tvAmount = (TextView) view.findViewById(R.id.tv_amount);
                ImageView ivSel = (ImageView) view.findViewById(R.id.iv_pay_sel);
                TextView tvPayRemark = (TextView) view.findViewById(R.id.tv_pay_remark);
                tvAmount.setText(Utils.getAutoFormatPrice(mBalance, 12, 16, 12));
                ivSel.setVisibility(isLowBalance ? GONE : VISIBLE);
                tvPayRemark.setVisibility(isLowBalance ? VISIBLE : GONE);
                tvPayRemark.setTextColor(getResources().getColor(R.color.dialog_color));
                tvPayRemark.setText("余额不足！");
                break;
            }
        }
    }

    public void setOrderSeq(String orderSeq) {
        this.orderNumber = orderSeq;
    }

    public void setServiceSeq(String serviceSeq) {
        mServiceSeq = serviceSeq;
    }

    public String getPayType() {
        return payType;
    }

    /**
     * Returns the tool from the last pay() or, if there is none, builds one from the current
     * payType. The result may still be null.
     */
    public PayTool getPayTool() {
        if (tool == null) {
            tool = initPayTool();
        }
        return tool;
    }

    //发起支付
    public void pay(boolean notifyOrderPriceChange) {
        // Calls made during an active payment return without doing anything.
        if (!isPaying) {
            isPaying = true;
            Map<String, String> info = new HashMap<>();
            info.put("channel", Utils.getChannel(context));
            //调用支付,MobClick 提交友盟数据分析 给友盟添加的结点
            MobclickAgent.onEvent(context, "submitOrderV2", info);
            //初始化 支付工具
            tool = initPayTool();
            // No picked channel, or one without a tool case, ends here and re-enables pay().
            if (tool == null) {
                isPaying = false;
                return;
            }
            if (!TextUtils.equals(payType, "balance")) {
                Settings.setLastPayChannel(payType);
            }
            // The service sequence goes to the tool only on the extra-fee path chosen by
            // notifyOrderPriceChange.
            tool.isExtraFeePrice = notifyOrderPriceChange;
            if (tool.isExtraFeePrice) {
                tool.mServiceSeq = mServiceSeq;
            }
            //设置订单价格
            tool.orderPrice = this.orderPrice;
            // Order type, stage and number should be set through their setters before pay(); if
            // they were not, they pass as 1, 0 and null.
            tool.setPayInfo(orderType, mStage, orderNumber);
            //响应支付回调接口
            tool.setOnPayListener(new OnPayListener() {
                @Override
                public void onStart() {
                    // The progress shown here is dismissed by onStartPay, onSucceed, initPayFail
                    // and onPayFail; onComplete leaves it as it is.
                    Utils.showEmptyProgress(context);
                }

                @Override
                public void onStartPay() {
                    isPaying = false;
                    Utils.dismissProgress();
                }

                @Override
                public void onSucceed(String payPageUrl) {
                    isPaying = false;
                    Utils.dismissProgress();
                    // A non-null payPageUrl opens a web page for the payment with request code
                    // 1000. The cast below needs the view to have been created with an Activity
                    // context.
                    if (payPageUrl != null) {
                        Intent intent = new Intent(context, WebViewNavbarActivity.class);
                        intent.putExtra("url", payPageUrl);
                        intent.putExtra("webviewtype", WebViewNavbarActivity.NOTITLE);
                        ((Activity) context).startActivityForResult(intent, 1000);
                    }
                }

                @Override
                public void initPayFail(String str) {
                    // initPayFail and onPayFail log different event ids with the same fields, and
                    // both report false to the result listener.
                    Map<String, String> info = new HashMap<>();
                    info.put("order_id", orderNumber);
                    if (!StringUtil.isEmpty(mServiceSeq)) {
                        info.put("serviceSeq", mServiceSeq);
                    }
                    info.put("value1", payType);
                    info.put("value2", str);
                    AppClickAgent.onEvent(context, "200233", info);
                    isPaying = false;
                    Utils.dismissProgress();
                    Toast.makeText(context, str, Toast.LENGTH_LONG).show();
                    // 提交
                    if (mPayResultListener != null) {
                        mPayResultListener.onResult(false);

                    }
                }

                @Override
                public void onPayFail(String failMsg) {
                    Map<String, String> info = new HashMap<>();
                    info.put("order_id", orderNumber);
                    if (!StringUtil.isEmpty(mServiceSeq)) {
                        info.put("serviceSeq", mServiceSeq);
                    }
                    info.put("value1", payType);
                    info.put("value2", failMsg);

                    AppClickAgent.onEvent(getContext(), "200184", info);
                    isPaying = false;
                    Utils.dismissProgress();
                    LogUtils.e("onPayFail:" + failMsg);
                    Toast.makeText(context, failMsg, Toast.LENGTH_LONG).show();
                    if (mPayResultListener != null) {
                        mPayResultListener.onResult(false);
                    }
                }

                @Override
                public void onComplete() {
                    // Success is logged to both analytics services and reports true. serviceSeq is
                    // included only when it is set.
                    isPaying = false;
                    // 提交
                    Map<String, String> info = new HashMap<>();
                    info.put("payment", payType);
                    info.put("channel", Utils.getChannel(context));
                    info.put("order_id", orderNumber);
                    if (!StringUtil.isEmpty(mServiceSeq)) {
                        info.put("serviceSeq", mServiceSeq);

                    }
                    MobclickAgent.onEvent(context, "payYes", info);
                    AppClickAgent.onEvent(context, "200061", info);
                    if (mPayResultListener != null) {
                        mPayResultListener.onResult(true);

                    }
                }
            });
            // start() runs last so that the listener and all order fields are in place before the
            // tool reports anything.
            tool.start();
        }
    }

    public void setOrderStage(int stage) {
        this.mStage = stage;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setPayResultListener(PayResultListener payResultListener) {

        this.mPayResultListener = payResultListener;
    }

    /**
     * Receives true from onComplete and false from either failure callback. Only one listener is
     * held at a time.
     */
    public interface PayResultListener {
        void onResult(boolean result);
    }

    /**
     * Told the channel key after a row tap that passes the low-balance check.
     */
    public interface OnItemClickListener {
        void onClick(String payType);
    }
}

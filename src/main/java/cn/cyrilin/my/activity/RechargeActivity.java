/*
 * Lets a logged-in user buy a recharge card: it shows the card's price and description, loads the
 * balance into the payment channel picker, creates an order on the server and hands that order to
 * the picker to pay. onCreate reads the Card from the intent and registers the WeChat result
 * receiver. It then fills the view at once, or first fetches the card details when the passed face
 * value is not positive. The request client in mUserRequest is created lazily and shared by the
 * balance, order and detail calls. Payment outcomes come back through the local broadcast or
 * through onActivityResult, and both go to the picker's pay tool.
 */
package cn.cyrilin.my.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.BaseActivity;
import cn.cyrilin.R;
import cn.cyrilin.my.model.Card;
import cn.cyrilin.my.model.CardDetailRespone;
import cn.cyrilin.my.model.GetUserBalanceResponse;
import cn.cyrilin.my.net.UserBalanceReqest;
import cn.cyrilin.net.model.CardOrderSubmitResponse;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.pay.widget.PayChannelView;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;

import common.retrofit.RTHttpClient;

import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 充值码
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    private UserBalanceReqest mUserRequest;
    @Bind(R.id.title)
    TextView actionTitle;
    @Bind(R.id.back)
    View actionBack;
    @Bind(R.id.txt_card_price)
    TextView txtCardPrice;
    @Bind(R.id.txt_card_desc)
    TextView txtCardDesc;
    @Bind(R.id.pay_view)
    PayChannelView payView;
    @Bind(R.id.bottom_button)
    Button btnPay;
    /**
     * Set once the server creates an order; while it holds a number, further taps on the pay
     * button pay that same order instead of creating another.
     */
    private String orderNumber;
    private Card card;
    /**
     * Receives the local broadcast with the WeChat payment result and passes its pay_result code,
     * or -1 when the extra is absent, to the picker's pay tool; it does nothing if no pay tool
     * exists yet.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.wxpay.action")) {
                if (payView.getPayTool() != null)
                    payView.getPayTool().handleWXPay(intent.getIntExtra("pay_result", -1));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);

        card = (Card) getIntent().getSerializableExtra("card");

        IntentFilter intentFilter = new IntentFilter("com.wxpay.action");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);

        // A card passed with a face value of zero or less is treated as incomplete, and its
        // details are requested by card_id before the view is filled.
        if(card.face_value > 0) {
            initView();
        }else{
            getCarDetail();
        }

        initLisetener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppClickAgent.onPageStart(this);
    }

    private void initView(){
        actionTitle.setText(R.string.card_title);
        payView.setOrderType(3);
        payView.setOrderPrice(card.face_value);
        loadMyBalance();
        // Values of one or more drop their fraction, so 9.9 shows as ¥9, while smaller values keep
        // it, so 0.5 shows as ¥0.5.
        if(card.face_value >= 1.0) {
            txtCardPrice.setText("¥" + String.valueOf((int) card.face_value));
        }else{
            txtCardPrice.setText("¥"+String.valueOf(card.face_value));
        }
        txtCardDesc.setText(card.describe);
    }

    /**
     * The balance row shows the user's balance as the balance screen reads it.
     */
    private void loadMyBalance() {
        if (!Settings.isLoggedIn()) {
            return;
        }
        if (mUserRequest == null)
            mUserRequest = RTHttpClient.create(UserBalanceReqest.class, Config.ROOT_URL);
        // Only the balance is used from the reply; a response without data leaves the picker's
        // balance unchanged.
        mUserRequest.getUserbalance(NetUtils.getCommonMap(), new AbstractCallback<GetUserBalanceResponse>() {
            @Override
            public void ok(GetUserBalanceResponse result, Response response) {
                if (result.data != null) {
                    payView.setMyBalance(result.data.balance);
                }
            }
        });
    }

    private void initLisetener(){
        btnPay.setOnClickListener(this);
        actionBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bottom_button:
                AppClickAgent.onEvent(this, "200032");
                // Login is required only to create the order; paying an existing order again skips
                // the check.
                if (TextUtils.isEmpty(orderNumber)) {
                    if (!Settings.isLoggedIn()) {
                        JumpUtil.askLogIn(this);
                        return ;
                    }
                    submit();
                } else {
                    payView.setOrderSeq(orderNumber);
                    payView.pay(false);
                }
                break;
        }
    }

    private void submit() {
        Utils.showEmptyProgress(this);
        if (mUserRequest == null)
            mUserRequest = RTHttpClient.create(UserBalanceReqest.class, Config.ROOT_URL);

        // The order request carries the common parameters, the device info and the card id as
        // product_id.
        Map<String, String> map = NetUtils.getCommonMap();
        map.putAll(Utils.getDeviceInfo());
        map.put("product_id",card.card_id);
        LogUtils.i(NetUtils.appendMapToUrlBuilder("", map));
        mUserRequest.submit_card_order(map, new AbstractCallback<CardOrderSubmitResponse>() {
            @Override
            public void ok(CardOrderSubmitResponse cardOrderSubmitResponse, Response response) {
                // The progress indicator is dismissed on both outcomes; on success the new order
                // number is kept and payment starts at once, without a second tap.
                Utils.dismissProgress();
                orderNumber = cardOrderSubmitResponse.data.order_num;
                payView.setOrderSeq(orderNumber);
                payView.pay(false);
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                Utils.dismissProgress();
                ToastUtil.show(RechargeActivity.this, error.getMessage(), Toast.LENGTH_LONG);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the receiver no longer reaches payView after the
        // screen is gone.
        if (receiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are ignored unless the picker and its pay tool exist. For RESULT_OK the checks
        // run in order: request 1000 first, then any returned data whose pay_result extra is not
        // the empty string, and only then request 1, which also closes this screen. So request 1
        // that returns such data goes to handleUppay.
        if (payView != null && payView.getPayTool() != null)
            if (resultCode == RESULT_OK) {//支付成功
                // 1000: Alipay web payment
                if (requestCode == 1000) {
                    payView.getPayTool().handleAliWebPay("1");
                } else if (data != null && !"".equals(data.getExtras().getString("pay_result"))) {
                    payView.getPayTool().handleUppay(data);
                } else if (requestCode == 1) {
                    payView.getPayTool().handleCmbPay("1");
                    finish();
                }
            } else if (resultCode == RESULT_CANCELED) {
                //支付取消
                if (requestCode == 1) {
                    // A cancellation is forwarded only for request 1, as code 4; other cancelled
                    // requests are not reported to the pay tool.
                    payView.getPayTool().handleCmbPay("4");
                }
            }
    }

    private void getCarDetail() {
        if (mUserRequest == null)
            mUserRequest = RTHttpClient.create(UserBalanceReqest.class, Config.ROOT_URL);
        Map<String,String> map = NetUtils.getCommonMap();
        map.putAll(Utils.getDeviceInfo());
        map.put("card_id", card.card_id);
        LogUtils.i(NetUtils.appendMapToUrlBuilder("",map));
        Utils.showEmptyProgress(this);
        mUserRequest.get_card_detail(map,new AbstractCallback<CardDetailRespone>() {
            @Override
            public void ok(CardDetailRespone result, Response response) {
                // The fetched card replaces the passed one only if its face value is positive;
                // otherwise the view stays unfilled. The progress indicator is dismissed in both
                // cases.
                if (result.data != null && result.data.face_value > 0){
                    card = result.data;
                    initView();
                }
                Utils.dismissProgress();
            }


            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                ToastUtil.show(RechargeActivity.this,error.getMessage(),Toast.LENGTH_LONG);
                Utils.dismissProgress();
            }
        });
    }
}

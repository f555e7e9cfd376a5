/*
 * Shows the logged-in user's balance and a list of cards that can be bought. onCreate binds the
 * views, shows any balance passed in the launch intent, wires the title-bar and redemption clicks,
 * and requests the card list. onResume fetches the balance again each time the screen comes back.
 * txtBalance is set from the launch extra, from the balance request callback and from the
 * redemption screen's result. Tapping a card row opens the recharge screen with that card.
 */
package cn.cyrilin.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renvazo.balance.ui.BalanceDetailActivity;
import cn.cyrilin.BaseActivity;
import cn.cyrilin.R;
import com.renvazo.balance.ui.RedemptionActivity;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.my.model.Card;
import cn.cyrilin.my.model.GetCardListResponse;
import cn.cyrilin.my.model.GetUserBalanceResponse;
import cn.cyrilin.my.net.UserBalanceReqest;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;

import common.retrofit.RTHttpClient;

import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;

public class BalanceActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView actionTitle;

    @Bind(R.id.back)
    View actionBack;

    @Bind(R.id.layout_balance)
    LinearLayout layoutBalance;

    @Bind(R.id.txt_balance)
    TextView txtBalance;

    @Bind(R.id.layout_card)
    LinearLayout layoutCard;

    @Bind(R.id.layout_have_card_number)
    LinearLayout layoutHaveCardNumber;

    @Bind(R.id.function)
    TextView function;

    @Bind(R.id.txt_hint)
    TextView txtHint;

    @Bind(R.id.warning_layout)
    View warningLayout;

    /**
     * Holds the last balance from the server callback or from the redemption result. The local of
     * the same name in initView does not write to it.
     */
    private double balance;

    /**
     * Logged-out users get the login prompt instead. Otherwise the balance passed here is shown as
     * soon as the screen opens.
     */
    public static void start(Context context,double balance) {
        if(!Settings.isLoggedIn()){
            JumpUtil.askLogIn(context);
        }else{
            Intent it=new Intent(context,BalanceActivity.class);
            it.putExtra("balance",balance);
            context.startActivity(it);
        }
    }

    /**
     * A single client per activity instance, shared by the balance request and the card-list
     * request.
     */
    UserBalanceReqest userBalance = RTHttpClient.create(UserBalanceReqest.class);

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, because binding looks up its views
        // in this layout.
        setContentView(R.layout.activity_balance);
        ButterKnife.bind(this);
        Settings.setReadBalance();
        initView();
        initListener();
        getCardListData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppClickAgent.onPageStart(this);
        // Fetches on every resume, so a balance changed on a screen opened from here is shown on
        // return.
        getBalanceData();
    }

    private void initView() {
        actionTitle.setText(R.string.balance);
        function.setVisibility(View.VISIBLE);
        function.setText(R.string.balance_detail);
        // A missing extra reads as 0, and a zero balance triggers an immediate fetch instead of
        // waiting for onResume.
        double balance = getIntent().getDoubleExtra("balance",0);
        txtBalance.setText(Utils.getPriceText(balance));
        if(balance==0){
            getBalanceData();
        }
    }

    public void initListener(){
        function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(!Settings.isLoggedIn()){
                    JumpUtil.askLogIn(BalanceActivity.this);
                }else{
                    Intent intent = new Intent(BalanceActivity.this, BalanceDetailActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Redemption is opened for a result with request code 1, which onActivityResult matches to
        // read the new balance.
        layoutHaveCardNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The click is reported before the login check, so it is counted for logged-out
                // users too.
                AppClickAgent.onEvent(BalanceActivity.this,"200124");
                if(!Settings.isLoggedIn()){
                    JumpUtil.askLogIn(BalanceActivity.this);
                }else{
                    Intent intent = new Intent(BalanceActivity.this, RedemptionActivity.class);
                    startActivityForResult(intent, 1);
                }
            }
        });
        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    /**
     * Does nothing when logged out. On success it stores the balance and shows it formatted. It
     * shows the server's describe text in the warning row, and hides that row when the text is
     * null or empty.
     */
    private void getBalanceData() {
        if(Settings.isLoggedIn()){

            Map<String, String> map = NetUtils.getCommonMap();
            userBalance.getUserbalance(map, new AbstractCallback<GetUserBalanceResponse>() {
                @Override
                public void ok(GetUserBalanceResponse result, Response response) {
                    balance=result.data.balance;
                    txtBalance.setText(Utils.getPriceText(result.data.balance));
                    if(!TextUtils.isEmpty(result.data.describe)){
                        warningLayout.setVisibility(View.VISIBLE);
                        txtHint.setText(result.data.describe);
                    }else{
                        warningLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void getCardListData() {
        // The progress indicator is dismissed in the success callback below.
        Utils.showEmptyProgress(this);

        Map<String, String> map = NetUtils.getCommonMap();
        // Requests one page, from offset 0, of at most 100 cards. Cards beyond that are not
        // fetched.
        map.put("offset", "0");
        map.put("page_size", "100");
        userBalance.getCardList(map, new AbstractCallback<GetCardListResponse>() {
            @Override
            public void ok(GetCardListResponse result, Response response) {
                Utils.dismissProgress();
                setCardList(result.data.card_list);
            }
        });
    }

    /**
     * Rebuilds the rows from scratch; removing the existing rows first stops repeated calls from
     * duplicating them. A null or empty array leaves the list empty.
     */
    private void setCardList(Card[] cards) {
        layoutCard.removeAllViews();
        if(cards!=null&&cards.length>0){
            for (Card card:cards){
                View v = LayoutInflater.from(this).inflate(R.layout.card_item, null);
                TextView txtCardPrice=(TextView) v.findViewById(R.id.txt_price);
                // Values of 1 or more are shown through an int cast, so 20.0 becomes "20". Smaller
                // values keep their fraction, so 0.5 stays "0.5".
                if(card.face_value>=1){
                    txtCardPrice.setText(String.valueOf((int)card.face_value));
                }else{
                    txtCardPrice.setText(String.valueOf(card.face_value));
                }
                TextView txtCardDesc=(TextView)v.findViewById(R.id.txt_desc);
                txtCardDesc.setText(card.promotion_msg);
                TextView txtTime=(TextView) v.findViewById(R.id.txt_time);
                txtTime.setText("有效期"+card.begin_time+"至"+card.end_time);
                // The card is stored as the row's tag so the click handler can read it back from
                // the clicked view.
                v.setTag(card);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        {
                            Map<String,String> mapBI=new HashMap<>();
                            mapBI.put("valueId", ((Card)v.getTag()).card_id);
                            // Reports the click with the card id under the key valueId before
                            // opening the recharge screen.
                            AppClickAgent.onEvent(BaseApplication.getInstance(), "200123", mapBI);
                        }
                        Intent intent = new Intent(BalanceActivity.this, RechargeActivity.class);
                        Card c= (Card) v.getTag();
                        // Passes the whole card object to RechargeActivity under the key card.
                        intent.putExtra("card",c);
                        startActivity(intent);
                    }
                });
                layoutCard.addView(v);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled. Code 1 is the redemption screen, whose result
        // carries the new balance under balance, defaulting to 0.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1 :
                    balance = data.getDoubleExtra("balance", 0);
                    txtBalance.setText(Utils.getPriceText(balance));
                    break;
                default :
                    break;
            }
        }

    }
}

/*
 * Shows the success screen after buying a card and routes the user onward. initBundleData reads
 * the artisan, studio, merchant type and card type extras, and closes the screen at once if the
 * artisan id is empty. initViewData picks texts and button behavior from the card type. For card
 * type "2" the button just closes the screen. Otherwise goStore opens either a studio web page or
 * the artisan detail route, chosen by merchant type, and then the screen closes.
 */
package com.renvazo.balance.ui;

import android.os.Bundle;
import android.widget.TextView;

import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.balance.R;
import com.renvazo.base.activity.SuperSimpleBaseActivity;

public class PrePayCardBuyResultActivity extends SuperSimpleBaseActivity {

    private String mArtisanId;
    private String merchantType;
    private String cardType;
    private String mStudioCode;
    TextView tvGoStore;

    @Override
    public int setContentViewId() {
        return R.layout.activity_pre_pay_card_buy_result;
    }

    @Override
    protected void initBundleData(Bundle bundle) {
        mArtisanId = getIntent().getStringExtra("artisanId");
        mStudioCode = getIntent().getStringExtra("studioCode");
        merchantType = getIntent().getStringExtra("merchantType");
        cardType = getIntent().getStringExtra("cardType");
        if (StringUtil.isEmpty(mArtisanId)) {
            finish();
            return;
        }
        setTitle("购买");
    }

    @Override
    protected void initViewData() {
        boolean isFit = "2".equals(cardType);
        ((TextView) findViewById(R.id.tv_buy_success)).setText(isFit ? "您已成功购买\n联名卡" : "您已成功购买\n店铺VIP卡");
        tvGoStore = (TextView) findViewById(R.id.tv_go_store);
        tvGoStore.setText(isFit ? "返回下单" : "进入店铺 立即下单");
        tvGoStore.setOnClickListener(v -> {
            if (isFit) {
                finish();
            } else {
                goStore();
                finish();
            }
        });
    }

    void goStore() {
        // Merchant type "3", compared ignoring case, opens the studio page in a web view. Any
        // other or null value opens the artisan detail route with the artisan id in its query.
        if (merchantType != null && merchantType.equalsIgnoreCase("3")) {
            toStudioShop();
        } else {
            HRouter.open(this, Utils.open("app/artisan/detail?artisanId=" + mArtisanId));
        }
    }

    private void toStudioShop() {
        Bundle extras = new Bundle();
        // The web view gets the studio URL built from the artisan id, a view-type value of 1, and
        // sharing enabled.
        extras.putString("url", H5URL.getStudioUrl(mArtisanId));
        extras.putInt("webviewtype", 1);
        extras.putBoolean("is_share", true);
        HRouter.open(this, Utils.open("app/activity/webView"), extras);
    }


    @Override
    protected void setViewListener() {

    }
}

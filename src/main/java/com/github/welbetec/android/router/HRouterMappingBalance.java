/*
 * Registers the balance and prepaid-card pages and the payment actions with HRouter. The store
 * prepay and balance pages pass true as the third argument, and every other page passes false.
 */
package com.github.welbetec.android.router;

import com.renvazo.balance.action.BalanceAction;
import com.renvazo.balance.action.BalancePayAction;
import com.renvazo.balance.ui.BalanceActivity;
import com.renvazo.balance.ui.PrePayCardActivity;
import com.renvazo.balance.ui.PrePayCardBuyResultActivity;
import com.renvazo.balance.ui.PrePayCardMarketActivity;
import com.renvazo.balance.ui.PrepayCardTransactionRecordActivity;
import com.renvazo.balance.ui.RechargeActivity;

public class HRouterMappingBalance {

    public static final void map() {
        HRouter.map("app/my/storePrePay", PrePayCardActivity.class, true, "1.0", true, "", "");
        // The market and artisan paths open the same PrePayCardMarketActivity.
        HRouter.map("app/prePayCard/market", PrePayCardMarketActivity.class, false, "1.0", true, "", "");
        HRouter.map("app/prePayCard/artisan", PrePayCardMarketActivity.class, false, "1.0", true, "", "");
        HRouter.map("app/my/balance", BalanceActivity.class, true, "1.0", true, "", "");
        HRouter.map("app/prePayCard/buyResult", PrePayCardBuyResultActivity.class, false, "1.0", true, "", "");
        // The card detail path opens RechargeActivity.
        HRouter.map("app/prePayCard/detail", RechargeActivity.class, false, "1.0", true, "", "");
        HRouter.map("app/prePayCard/transactionRecords", PrepayCardTransactionRecordActivity.class, false, "1.0", true, "", "");
    }

    public static final void mapAction() {
        // User balance payment and extra-fee payment use separate action classes.
        HRouter.mapAction("action/user/balance/pay", BalancePayAction.class);
        HRouter.mapAction("action/balance/extraFeePay", BalanceAction.class);
    }
}

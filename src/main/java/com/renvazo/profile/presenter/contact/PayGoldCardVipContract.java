/*
 * Groups the gold-card VIP purchase screen's View and Presenter as nested interfaces of a holder
 * class. The presenter issues three separate requests whose results come back through the matching
 * View update methods. It creates an order from caller-supplied parameters and exposes a
 * GoldCardPayResult through getResult instead of a view callback.
 */
package com.renvazo.profile.presenter.contact;

import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;
import com.renvazo.profile.data.protocol.GoldCardPayItem;
import com.renvazo.profile.data.protocol.GoldCardPayResult;
import com.renvazo.profile.data.protocol.GoldCardVipRight;
import com.renvazo.profile.data.protocol.VipUserData;

import java.util.List;
import java.util.Map;

public class PayGoldCardVipContract {

    public interface View extends BaseView {

        void updateVipUserInfo(VipUserData data);

        void updateVipRights(List<GoldCardVipRight> result);

        void updateGoldCardInfo(List<GoldCardPayItem> result);
    }

    public interface Presenter extends BasePresenter<View> {

        void requestVipUserInfo();

        void requestVipRights();

        void requestGoldCardInfo();

        void createGoldCardOrder(Map<String, String> params);

        /**
         * Fully qualified because the nested View interface hides android.view.View's simple name
         * inside this class.
         */
        void doShare(android.view.View view);

        GoldCardPayResult getResult();
    }

}

/*
 * Contract pairing an upgrade view that is handed a VersionUpdateBean to show with a presenter
 * whose checkAppUpgrade starts the check.
 */
package com.renvazo.config.presenter.contact;

import com.renvazo.base.config.model.VersionUpdateBean;
import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;

public interface AppUpgradeContact {

    interface View extends BaseView {

        void updateAppUpgradeViewData(VersionUpdateBean data);

    }

    interface Presenter extends BasePresenter<View> {

        void checkAppUpgrade();

    }


}

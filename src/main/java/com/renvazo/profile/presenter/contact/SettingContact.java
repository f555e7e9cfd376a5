/*
 * Contract between the settings screen and SettingPresenter; the View callbacks carry the results
 * of the presenter's five operations.
 */
package com.renvazo.profile.presenter.contact;

import com.renvazo.base.config.model.VersionUpdateBean;
import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;

public interface SettingContact {

    interface View extends BaseView {
        /**
         * Receives the server's push_state from getPushStatus, or 0 when that response body was
         * null.
         */
        void updatePushState(int status);

        void updateLogOutStatus();

        /**
         * Called after a successful setPushStatus; no value is passed back, so the view does not
         * learn the new state from this call.
         */
        void updatePushStatus();

        /**
         * updateApp carries the flag from refreshUpdateInfo, so the view knows whether the user
         * asked for the check.
         */
        void updateRefreshUpdateInfo(VersionUpdateBean bean, boolean updateApp);

        /**
         * Called on any error from the update check, whether or not the check was flagged with
         * updateApp.
         */
        void updateRefreshUpdateInfoFailure();
    }

    interface Presenter extends BasePresenter<View> {
        void getPushStatus();

        void logOut();

        void setPushStatus(boolean status);

        void refreshUpdateInfo(boolean updateApp);

        void apkDownloadAndInstall(VersionUpdateBean bean);
    }

}

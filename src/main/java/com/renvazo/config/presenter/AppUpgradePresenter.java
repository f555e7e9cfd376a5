/*
 * Presenter for app upgrade checks, bound to an AppUpgradeContact.View and built from an Activity
 * passed to RxPresenter.
 */
package com.renvazo.config.presenter;

import android.app.Activity;

import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.config.presenter.contact.AppUpgradeContact;

public class AppUpgradePresenter extends RxPresenter<AppUpgradeContact.View> implements
        AppUpgradeContact.Presenter {


    public AppUpgradePresenter(Activity activity) {
        super(activity);
    }

    @Override
    public void checkAppUpgrade() {
        //TODO 处理版本更新
    }
}

/*
 * Runs account login for a LoginContract view. When a view is attached, it shows progress, submits
 * the caller's map through LoginService.accountLogin and registers the resulting Subscription with
 * addSubscribe. The outcome goes to updateAccountLoginSuccess or updateAccountLoginFailure, and
 * completion dismisses the progress.
 */
package com.renvazo.login.presenter;

import android.app.Activity;

import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.login.data.protocol.AccountLoginInfo;
import com.renvazo.login.presenter.contact.LoginContract;
import com.renvazo.login.service.LoginService;
import com.renvazo.login.service.impl.LoginServiceImpl;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

import java.util.Map;

public class LoginPresenter extends RxPresenter<LoginContract.View> implements LoginContract.Presenter {

    private LoginService mLoginService = new LoginServiceImpl();

    public LoginPresenter(Activity activity) {
        super(activity);
    }

    @Override
    public void accountLogin(Map<String, String> map) {
        // With no view attached, nothing is sent and no progress appears.
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        addSubscribe(
                mLoginService.accountLogin(map, new RxSubscriber<AccountLoginInfo>() {
                    @Override
                    protected void onComplete() {
                        // Each callback checks the view again because it may have detached while
                        // the request was in flight.
                        if (getView() != null) {
                            getView().dismissProgress();
                        }
                    }

                    @Override
                    protected void doNext(AccountLoginInfo baseResp) {
                        if (getView() != null) {
                            getView().updateAccountLoginSuccess(baseResp);
                        }
                    }

                    @Override
                    public void errorCall(RxException t) {
                        if (getView() != null) {
                            getView().updateAccountLoginFailure(t);
                        }
                    }
                })
        );
    }
}

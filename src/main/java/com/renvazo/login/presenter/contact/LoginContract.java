/*
 * Defines the account-login view and presenter pair: the presenter's accountLogin takes request
 * arguments as a string map, and the result reaches the view as login info or an RxException.
 */
package com.renvazo.login.presenter.contact;

import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;
import com.renvazo.login.data.protocol.AccountLoginInfo;
import com.renvazo.rx.RxException;

import java.util.Map;

public interface LoginContract {

    interface View extends BaseView{
        void updateAccountLoginSuccess(AccountLoginInfo entity);
        void updateAccountLoginFailure(RxException exception);
    }

    interface Presenter extends BasePresenter<View>{
        void accountLogin(Map<String, String> args);

    }

}

package com.renvazo.login.presenter.contact;

import android.widget.EditText;

import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;
import com.renvazo.login.data.protocol.AccountLoginInfo;
import com.renvazo.rx.RxException;

import java.util.Map;

/**
 * Contract for the quick login screen, which also covers password login, mobile binding,
 * registration, password reset and verification codes.
 */
public interface QuickLoginContract {

    interface View extends BaseView{
        void updateQuickLoginSuccess(AccountLoginInfo entity);
        void updateAccountLoginFailure(RxException exception);
        void updateLoginSuccess(AccountLoginInfo entity);
        void updateBindMobileSuccess();
        void updateGetVerifyCodeSuccess();
        void updateGetVerifyCodeFailure(RxException exception);


    }

    interface Presenter extends BasePresenter<View>{
        void quickLogin(Map<String, String> args);
        void accountPwdLogin(Map<String, String> args);
        void bindMobile(Map<String, String> args);
        /**
         * Mobile and password are passed apart from args, outside the request map.
         */
        void register(Map<String, String> args, String mobile, String password);
        /**
         * Takes the input views rather than strings, so the presenter reads the mobile, new
         * password and verification code from the fields itself. sentPhone is the number the SMS
         * code was sent to.
         */
        void resetUserPwd(EditText inputPhone, String sentPhone, EditText passwordEditText, EditText inputCode);
        void getVerifyCode(String mobile, String imageCode);

    }

}

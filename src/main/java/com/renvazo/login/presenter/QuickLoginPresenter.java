/*
 * Drives quick login, mobile binding, registration, password reset, password login and
 * verification-code requests for a QuickLoginContract view. Each action returns at once when no
 * view is attached. Otherwise, after any input checks, it shows progress, starts the request
 * through LoginService and hands the Subscription to addSubscribe. Callbacks recheck the view
 * before touching it, since it may have detached. A successful registration chains into
 * accountPwdLogin with the same phone and password, so a sign-up ends in a login. Several outcomes
 * are also recorded as events through AppClickAgent, using mActivity from the base presenter.
 */
package com.renvazo.login.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;

import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.common.stat.AppClickAgent;
import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.login.data.protocol.AccountLoginInfo;
import com.renvazo.login.presenter.contact.QuickLoginContract;
import com.renvazo.login.service.LoginService;
import com.renvazo.login.service.impl.LoginServiceImpl;
import com.renvazo.net.model.BaseResp;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

import java.util.HashMap;
import java.util.Map;

public class QuickLoginPresenter extends RxPresenter<QuickLoginContract.View> implements QuickLoginContract.Presenter {

    private LoginService mLoginService = new LoginServiceImpl();

    public QuickLoginPresenter(Activity activity) {
        super(activity);
    }

    @Override
    public void quickLogin(Map<String, String> map) {
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        addSubscribe(
                mLoginService.quickLogin(map, new RxSubscriber<AccountLoginInfo>() {
                    @Override
                    protected void onComplete() {
                        if (getView() != null) {
                            getView().dismissProgress();
                        }
                    }

                    @Override
                    protected void doNext(AccountLoginInfo baseResp) {
                        if (getView() != null) {
                            getView().updateQuickLoginSuccess(baseResp);
                        }
                    }

                    @Override
                    public void errorCall(RxException t) {
                        if (getView() != null) {
                            String apiMessage = t.getMessage();
                            // The recorded event uses t.getMessage(), while the view is shown
                            // t.getApiMessage().
                            AppClickAgent.onEvent(mActivity, "200508", "error=" + apiMessage);
                            getView().showError(t.getApiMessage());
                        }
                    }
                })
        );
    }

    @Override
    public void bindMobile(Map<String, String> map) {
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        addSubscribe(mLoginService.bindMobile(map, new RxSubscriber<BaseResp>() {
            @Override
            protected void onComplete() {
                if (getView() != null) {
                    getView().dismissProgress();
                }
            }

            @Override
            protected void doNext(BaseResp baseResp) {
                if (getView() != null) {
                    getView().updateBindMobileSuccess();
                }
            }

            @Override
            public void errorCall(RxException t) {
                if (getView() != null) {
                    getView().showError(t.getApiMessage());
                }
            }
        }));
    }

    @Override
    public void register(Map<String, String> map, final String phone, final String pwd) {
        if (getView() == null) {
            return;
        }
        getView().showProgress();

        addSubscribe(mLoginService.register(map, new RxSubscriber<BaseResp>(){

            // Nothing is dismissed here, so the progress shown above stays up. On success,
            // accountPwdLogin shows progress again and its own onComplete dismisses it. On
            // failure, errorCall below dismisses it.
            @Override
            protected void onComplete() {

            }

            @Override
            protected void doNext(BaseResp baseResp) {

                if (getView() != null){
                    // Logs in straight away with the phone and password just registered, reusing
                    // accountPwdLogin so its success and failure handling applies.
                    Map<String,String> params = new HashMap<>();
                    params.put("mobile",phone);
                    params.put("password",pwd);
                    accountPwdLogin(params);

                    AppClickAgent.onEvent(mActivity,"200552","phone=" + phone);
                }
            }

            @Override
            public void errorCall(RxException t) {
                if (getView() != null){
                    // Progress is dismissed here because this subscriber's onComplete does
                    // nothing.
                    getView().dismissProgress();
                    String apiMessage = t.getApiMessage();
                    AppClickAgent.onEvent(mActivity,"200507","error=" + apiMessage);
                    getView().showError(apiMessage);

                }
            }
        }));
    }

    @Override
    public void resetUserPwd(EditText inputPhone, String sentPhone, EditText passwordEditText, EditText inputCode) {

        if (getView() == null) {
            return;
        }
        // Trims and removes every space, so "138 0000 1111" becomes "13800001111" before the empty
        // check and the comparison with sentPhone.
        String phone = inputPhone.getText().toString().trim().replaceAll(" ", "");

        if (StringUtil.isEmpty(phone)) {
            getView().showError("\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
            return;
        }
        // sentPhone must be non-empty and must equal the typed phone exactly. If the number is
        // edited after the code was sent, the reset is blocked with an error.
        if (StringUtil.isEmpty(sentPhone)) {
            getView().showError("请先发送短信验证码");
            return;
        }
        if (!phone.equals(sentPhone)) {
            getView().showError("手机号和发送短信的密码不一致");
            return;
        }

        if (TextUtils.isEmpty(inputCode.getText().toString())) {
            getView().showError("\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        // The common map is fetched here but only filled once the password passes its checks; an
        // early return just discards it.
        Map<String, String> resetParamsMap = NetUtils.getCommonMap();

        String password = passwordEditText.getText().toString();
        if (StringUtil.isEmpty(password)) {
            getView().showError("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        } else if (password.length() < 6 || password.length() > 16) {
            getView().showError("\u5bc6\u7801\u75316-16\u4f4d\u6570\u5b57\u548c\u5b57\u6bcd\u7ec4\u6210");
            return;
        }
        resetParamsMap.put("password", password);
        // sentPhone is sent as the mobile; the check above guarantees it equals the typed phone.
        resetParamsMap.put("mobile", sentPhone);
        resetParamsMap.put("mobileCode", inputCode.getText().toString());
        getView().showProgress();
        addSubscribe(mLoginService.resetPassword(resetParamsMap, new RxSubscriber<BaseResp>() {
            @Override
            protected void onComplete() {
                if (getView() != null) {
                    getView().dismissProgress();
                }
            }

            @Override
            protected void doNext(BaseResp baseResp) {
                if (getView() != null) {
                    // On success, the message is shown through showError and the activity is
                    // finished.
                    AppClickAgent.onEvent(mActivity,"200555");
                    getView().showError("重置密码成功");
                    mActivity.finish();
                }
            }

            @Override
            public void errorCall(RxException t) {
                if (getView() != null) {
                    AppClickAgent.onEvent(mActivity,"200509","error=" + t.getApiMessage());
                    getView().showError(t.getApiMessage());
                }
            }
        }));
    }

    @Override
    public void accountPwdLogin(Map<String, String> map) {
        // Same flow as LoginPresenter.accountLogin, except that success goes to updateLoginSuccess
        // and a failure is also recorded as an event before updateAccountLoginFailure. register
        // calls this after a successful sign-up.
        if (getView() == null) {
            return;
        }
        getView().showProgress();
        addSubscribe(
                mLoginService.accountLogin(map, new RxSubscriber<AccountLoginInfo>() {
                    @Override
                    protected void onComplete() {
                        if (getView() != null) {
                            getView().dismissProgress();
                        }
                    }

                    @Override
                    protected void doNext(AccountLoginInfo baseResp) {
                        if (getView() != null) {
                            getView().updateLoginSuccess(baseResp);
                        }
                    }

                    @Override
                    public void errorCall(RxException t) {
                        if (getView() != null) {
                            String apiMessage = t.getMessage();
                            AppClickAgent.onEvent(mActivity, "200506", "error=" + apiMessage);
                            getView().updateAccountLoginFailure(t);
                        }
                    }
                })
        );
    }

    /**
     * imageCode may be empty, in which case the repository leaves it out of the request.
     */
    @Override
    public void getVerifyCode(String mobile, String imageCode) {
        if (getView() == null) {
            return;
        }
        // Success and failure go to dedicated view callbacks rather than showError, leaving the
        // reaction to the view.
        getView().showProgress();
        addSubscribe(
                mLoginService.getVerifyCode(mobile, imageCode,
                        new RxSubscriber<BaseResp>() {
                            @Override
                            protected void onComplete() {
                                if (getView() != null) {
                                    getView().dismissProgress();
                                }
                            }

                            @Override
                            protected void doNext(BaseResp baseResp) {
                                if (getView() != null) {
                                    getView().updateGetVerifyCodeSuccess();
                                }
                            }

                            @Override
                            public void errorCall(RxException t) {
                                if (getView() != null) {
                                    getView().updateGetVerifyCodeFailure(t);
                                }
                            }
                        })
        );
    }
}

/*
 * Drives the settings screen. Each public method first checks a precondition, which is login state
 * or an attached view, and most then show a progress indicator before making one network or router
 * call whose outcome goes back to the SettingContact view. Push-state calls build a request proxy
 * through RTHttpClient and pass it through RxUtil's scheduler and result-unwrapping transformers.
 * Logout, update checks and downloads go through HRouter actions instead. Each Rx subscription is
 * handed to addSubscribe so the presenter owns it. Callbacks re-check getView() because the view
 * may detach before a response arrives.
 */
package com.renvazo.profile.presenter;

import android.app.Activity;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.DataCleanManager;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.config.model.VersionUpdateBean;
import com.renvazo.callback.HApiCallback;
import com.renvazo.common.factory.data.DownloadFileData;
import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.net.model.BaseResponse;
import com.renvazo.profile.data.protocol.IsOn;
import com.renvazo.profile.net.UserSettingRequest;
import com.renvazo.profile.presenter.contact.SettingContact;
import com.renvazo.rx.RxAction1;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;

import common.retrofit.RTHttpClient;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Keeps no fields of its own: mActivity, used for the progress overlay and for cache clearing, and
 * the view reference both come from RxPresenter.
 */
public class SettingPresenter extends RxPresenter<SettingContact.View> implements SettingContact.Presenter{

    public SettingPresenter(Activity context) {
        super(context);
    }

    @Override
    public void getPushStatus() {

        // A logged-out user gets no request and no progress overlay, so the view keeps whatever
        // push state it already shows.
        if(!Settings.isLoggedIn()) {
            return;
        }

        Utils.showEmptyProgress(mActivity);

        // A new request proxy is built against Config.ROOT_URL on every call rather than kept on
        // the presenter.
        UserSettingRequest userSettingRequest = RTHttpClient.create(UserSettingRequest.class, Config.ROOT_URL);

        // Subscriptions go through addSubscribe so they share the presenter's lifetime; the
        // progress overlay is dismissed on completion or on error while a view is attached.
        Subscription mSub = userSettingRequest.getPushStatus(NetUtils.getCommonMap()).compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyRetResult())
                .subscribe(new RxSubscriber<IsOn>() {
                    @Override
                    protected void onComplete() {
                        if(getView() != null) {
                            Utils.dismissProgress();
                        }
                    }

                    @Override
                    protected void doNext(IsOn data) {

                        if(getView() == null) {
                            return;
                        }

                        // A null payload is reported as state 0, so the view always receives a
                        // value.
                        if(data != null) {
                            getView().updatePushState(data.push_state);
                        } else {
                            getView().updatePushState(0);
                        }
                    }

                    @Override
                    public void errorCall(RxException ex) {
                        if(getView() != null) {
                            getView().showError(ex.getMessage());
                        }
                    }
                });

        addSubscribe(mSub);

    }

    @Override
    public void logOut() {

        // Unlike the push methods, logout is gated only on an attached view, not on login state.
        if(getView() == null) {
            return ;
        }

        Utils.showEmptyProgress(mActivity);

        Map<String, String> params = NetUtils.getCommonMap();

        HRouter.action(Utils.action("action/user/logOut"), params, new HApiCallback<Boolean>() {
            @Override
            public void complete() {
                super.complete();

                if (getView() == null) return;

                // The WebView cache is cleared before the progress overlay is dismissed, and both
                // steps are skipped if the view has already detached.
                DataCleanManager.clearWebViewCache(mActivity);

                Utils.dismissProgress();
            }

            @Override
            public void apiFailure(RxException e) {
                if (getView() == null) return;
                getView().showError(e.getMessage());
            }

            @Override
            public void apiOk(Boolean result) {
                if (getView() == null) return;

                getView().updateLogOutStatus();
            }
        });
    }

    @Override
    public void setPushStatus(boolean isOpen) {

        if(!Settings.isLoggedIn()) {
            return;
        }

        Utils.showEmptyProgress(mActivity);

        UserSettingRequest userSettingRequest = RTHttpClient.create(UserSettingRequest.class, Config.ROOT_URL);

        // Maps the toggle to the wire value: true sends "0" and false sends "1".
        String state = isOpen ? "0" : "1";

        Subscription mSub = userSettingRequest.setPushStatus(NetUtils.getCommonMap(), state).compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleBaseResponseResult()).subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse response) {

                        if(getView() == null) {
                            return ;
                        }

                        Utils.dismissProgress();

                        getView().updatePushStatus();
                    }
                }, new RxAction1() {
                    @Override
                    public void errorCall(RxException ex) {

                        if(getView() == null) {
                            return;
                        }

                        Utils.dismissProgress();

                        getView().showError(ex.getMessage());
                    }
                });

        addSubscribe(mSub);
    }

    @Override
    public void refreshUpdateInfo(final boolean updateApp) {
        if (getView() == null) {
            return;
        }

        // The double-brace initializer adds updateApp="2" only when the caller asked for the
        // check; otherwise an empty map is sent.
        HRouter.action(Utils.action("action/app/upgrade/check"), new HashMap<String, String>() {
            {
                if (updateApp) {
                    put("updateApp", "2");
                }
            }
        }, new HApiCallback<Observable<VersionUpdateBean>>() {
            @Override
            public void apiOk(final Observable<VersionUpdateBean> event) {
                Subscription mSub = event.subscribe(new RxSubscriber<VersionUpdateBean>() {
                    @Override
                    protected void onComplete() {

                        if (getView() == null) {
                            return;
                        }

                        getView().dismissProgress();
                    }

                    @Override
                    protected void doNext(VersionUpdateBean data) {

                        if (getView() == null) {
                            return;
                        }

                        getView().updateRefreshUpdateInfo(data, updateApp);
                    }

                    @Override
                    public void errorCall(RxException ex) {
                        if(getView() == null) {
                            return;
                        }

                        // The fixed message appears only for a check the caller flagged with
                        // updateApp; otherwise only updateRefreshUpdateInfoFailure tells the view.
                        if(updateApp) {
                            getView().showError("已是最新版本");
                        }

                        getView().updateRefreshUpdateInfoFailure();
                    }
                });

                addSubscribe(mSub);
            }

            @Override
            public void apiFailure(RxException e) {

            }
        });
    }

    @Override
    public void apkDownloadAndInstall(final VersionUpdateBean bean) {

        if(getView() == null) {
            return;
        }

        getView().showProgress();

        // Wrapping the router call in an Observable means it fires only on subscription, and its
        // completion reaches the RxSubscriber below through rxSchedulerHelper.
        Subscription subscription = Observable.just(bean).flatMap(new Func1<VersionUpdateBean, Observable<DownloadFileData>>() {
            @Override
            public Observable<DownloadFileData> call(final VersionUpdateBean versionUpdateBean) {

                return Observable.unsafeCreate(new Observable.OnSubscribe<DownloadFileData>() {
                    @Override
                    public void call(Subscriber<? super DownloadFileData> subscriber) {

                        // The router call returns before any download result is known, and one
                        // empty DownloadFileData is emitted right after it. So doNext signals that
                        // the download was started, not that it finished.
                        HRouter.action(Utils.action("action/app/download"), versionUpdateBean);

                        subscriber.onNext(new DownloadFileData());
                        subscriber.onCompleted();
                    }
                });
            }
        }).compose(RxUtil.rxSchedulerHelper())
        .subscribe(new RxSubscriber<DownloadFileData>() {
            @Override
            protected void onComplete() {
                if(getView() == null) {
                    return;
                }
                getView().dismissProgress();
            }

            @Override
            protected void doNext(DownloadFileData data) {
                if (getView() == null) {
                    return;
                }
                getView().showError("已开始下载安装包，请返回桌面查看");
                LogUtils.e(data);
            }

            @Override
            public void errorCall(RxException ex) {
                if (getView() == null) {
                    return;
                }

                // This handler shows getApiMessage, while the other methods here show getMessage.
                getView().showError(ex.getApiMessage());
            }
        });
        addSubscribe(subscription);
    }
}

/*
 * Supplies reusable RxJava transformers for threading and for unpacking server responses. The
 * scheduler helpers subscribe and unsubscribe on the io pool and deliver either on the Android
 * main thread or on a new thread. The result handlers flatMap each response: a null response
 * becomes an error, a successful one is re-emitted through createData, and a failed one goes to
 * verifyApiCode. verifyApiCode may log the user out or open the login or upgrade screen, and
 * always ends in an RxException error. combineSchedulerResult joins threading and result handling
 * in one transformer.
 */
package com.renvazo.rx;

import android.os.Bundle;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.net.model.BaseResp;
import com.renvazo.net.model.BaseRespRet;
import com.renvazo.net.model.BaseResponse;
import com.renvazo.net.model.BaseResponseV1;
import com.renvazo.net.model.BaseResponseV3;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * utils
 *
 * <p>
 * 统一线程切换(默认主线程)
 */
public class RxUtil {

    /**
     * Subscription and unsubscription both happen on the io pool, and every notification is handed
     * to the Android main thread.
     */
    public static <T> Observable.Transformer<T, T> rxSchedulerHelper() {
        return observable -> observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same as rxSchedulerHelper, but notifications move to a fresh thread from
     * Schedulers.newThread, one per subscription, so none of them arrive on the main thread.
     */
    public static <T> Observable.Transformer<T, T> rxSchedulerHelperBack() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(Schedulers.newThread());
            }
        };
    }

    /**
     * backGround true picks a new thread for delivery and false picks the main thread; the choice
     * is made each time the transformer is applied.
     */
    public static <T> Observable.Transformer<T, T> rxSchedulerHelper(final boolean backGround) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                Scheduler scheduler;
                if (backGround) {
                    scheduler = Schedulers.newThread();
                } else {
                    scheduler = AndroidSchedulers.mainThread();
                }

                return observable.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(scheduler);
            }
        };
    }

    /**
     *  统一请求格式
     */
    public static <T> Observable.Transformer<BaseResp<T>,T> handleMyResult(){
        // Unlike handleBaseResponseResult, this emits only response.data, not the wrapper. It
        // applies no scheduler, so the checks and verifyApiCode run on whichever thread the
        // upstream emits on.
        return new Observable.Transformer<BaseResp<T>, T>() {
            @Override
            public Observable<T> call(Observable<BaseResp<T>> baseResponse) {
                return baseResponse.flatMap(new Func1<BaseResp<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(BaseResp<T> response) {
                        if (response == null) {
                            return Observable.error(new RxException("未知异常,请重试"));
                        }
                        // A successful response with null data still emits one null value, then
                        // completes.
                        if (response.success) {
                            return createData(response.data);
                        } else {
                            return verifyApiCode(response.apiCode, response.apiMessage);
                        }
                    }
                });
            }
        };
    }

    /**
     * Same flow as handleMyResult, but for BaseRespRet: isRet marks success, and getCode is turned
     * into a string with String.valueOf before verifyApiCode.
     */
    public static <T> Observable.Transformer<BaseRespRet<T>,T> handleMyRetResult(){
        return new Observable.Transformer<BaseRespRet<T>, T>() {
            @Override
            public Observable<T> call(Observable<BaseRespRet<T>> baseResponse) {
                return baseResponse.flatMap(new Func1<BaseRespRet<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(BaseRespRet<T> response) {
                        if (response == null) {
                            return Observable.error(new RxException("未知异常,请重试"));
                        }
                        if (response.isRet()) {
                            return createData(response.getData());
                        } else {
                            return verifyApiCode(String.valueOf(response.getCode()), response.getErrorMessage());
                        }
                    }
                });
            }
        };
    }

    /**
     * Always returns an error Observable; the code only decides which side effects run first.
     * Checks run in order and the first match wins: an expiry-style message while logged in, then
     * code 01211, then code 9090, then the plain case that carries the server message.
     */
    private static <T> Observable<T> verifyApiCode(String apiCode, String apiMessage) {

        // The message checks need a logged-in user and a non-empty message; code 01211 below
        // triggers the same logout even when no user is logged in.
        if (StringUtil.isNotEmpty(apiMessage) && Settings.isLoggedIn()) {
            // 重新登录代码
            if (apiMessage.contains("登录信息已过期") || apiMessage.contains("重新登录") || apiMessage.contains("访问Token无效")) {

                // Reached when the message says the login has expired, asks the user to log in
                // again, or says the access token is invalid. The session is cleared before the
                // login prompt opens, and the server text is shown as a toast.
                Settings.logout();
                JumpUtil.askLogIn(BaseApplication.getInstance());
                ToastUtil.show(BaseApplication.getInstance(), apiMessage);
                // The error's message is empty, so getApiMessage on it returns an empty string;
                // the server text has already been shown in the toast above.
                return Observable.error(new RxException(apiCode, ""));
            }
        }
        if("01211".equals(apiCode)){
            Settings.logout();
            JumpUtil.askLogIn(BaseApplication.getInstance());
            ToastUtil.show(BaseApplication.getInstance(), apiMessage);
            return Observable.error(new RxException(apiCode, ""));
        }
        if("9090".equals(apiCode)){//需要升级的状态码
            // The bundle marks the current version as unsupported and passes the server text as
            // the upgrade prompt to the route built by Utils.open.
            Bundle bundle = new Bundle();
            bundle.putString("app_version_un_support","app_version_un_support");//不支持当前版本
            bundle.putString("msg",apiMessage);//升级提示语
            HRouter.open(BaseApplication.getInstance(),Utils.open("app/app/upgrade"),bundle);
            return Observable.error(new RxException(apiCode, ""));
        }
        // Any other failure keeps both the code and the server message, so errorCall receives them
        // unchanged.
        return Observable.error(new RxException(apiCode, apiMessage));
    }


    /**
     *  统一数据格式项目类型
     */
    public static <T> Observable.Transformer<T, T> handleBaseResponseResult () {
        // Passes each response on unchanged when it signals success, unlike handleMyResult, which
        // unwraps the data. The instanceof checks run in the listed order and the first match
        // decides, so a class that matches several of them is judged by the earliest.
        return new Observable.Transformer<T, T> () {
            @Override
            public Observable<T> call (Observable<T> observable) {
                return observable.flatMap(new Func1<T, Observable<T> > () {
                    @Override
                    @SuppressWarnings("unchecked")
                    public Observable<T> call (final T response) {
                            if (response == null){
                                LogUtils.e("服务端返回数据为空");
                                return Observable.error(new RxException("未知异常,请重试"));
                            }
                            LogUtils.i(response);
                            if (response instanceof BaseResponseV3) {
                                BaseResponseV3 responseBase = (BaseResponseV3) response;
                                if (responseBase.success) {
                                    return createData(response);
                                } else {
                                    return verifyApiCode(responseBase.apiCode, responseBase.apiMessage);
                                }
                            } else if (response instanceof BaseResponseV1) {
                                BaseResponseV1 responseBase = (BaseResponseV1) response;
                                if (responseBase.isSuccess()) {
                                    return createData(response);
                                } else {
                                    return verifyApiCode(responseBase.error_code, responseBase.getMsg());
                                }
                            } else if (response instanceof BaseResponse) {
                                BaseResponse responseBase = (BaseResponse) response;
                                if (responseBase.ret) {
                                    return createData(response);
                                } else {
                                    return verifyApiCode(String.valueOf(responseBase.code), responseBase.getMsg());
                                }
                            } else if (response instanceof BaseRespRet) {
                                BaseRespRet responseBase = (BaseRespRet) response;
                                if (responseBase.isRet()) {
                                    return createData(response);
                                } else {
                                    return verifyApiCode(String.valueOf(responseBase.getCode()), responseBase.getErrorMessage());
                                }
                            }else if (response instanceof BaseResp) {
                                BaseResp responseBase = (BaseResp) response;
                                if (responseBase.success) {
                                    return createData(response);
                                } else {
                                    return verifyApiCode(responseBase.apiCode, responseBase.apiMessage);
                                }
                            } else if(response instanceof String){
                                // A String counts as success only when StringUtil.isNotEmpty
                                // accepts it; otherwise the error says the server returned
                                // nothing.
                                if(StringUtil.isNotEmpty((String) response)){
                                    return createData(response);
                                }else{
                                    LogUtils.e("服务器返回为空");
                                    return Observable.error(new RxException("服务器返回为空"));
                                }
                            } else {
                                // Any other type is treated as a failure, so upstreams used with
                                // this transformer must emit one of the known wrapper types or a
                                // String.
                                LogUtils.e("未定义的数据类型：:\t" + response);
                                return Observable.error(new RxException("未知异常,请重试"));
                            }

                    }
                });
            }
        };
    }

    /**
     * Emits one value and then completes. If the subscriber throws during onNext, the exception is
     * logged, then onError is called; if it throws during onCompleted, the exception is only logged.
     */
    public static <T> Observable<T> createData(final T t) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                // unsafeCreate adds no SafeSubscriber wrapper, so this try/catch is the only guard
                // against an exception thrown from the subscriber's own callbacks.
                boolean emitted = false;
                try {
                    subscriber.onNext(t);
                    emitted = true;
                    subscriber.onCompleted();
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                    if (!emitted) {
                        subscriber.onError(e);
                    }
                }
            }
        });
    }

    /**
     * Combines rxSchedulerHelper(backGround) with handleMyResult. The difference is that a failed
     * response carrying non-null data is still emitted as a success, and its error code and
     * message are dropped.
     */
    public static <T> Observable.Transformer<BaseResp<T>, T> combineSchedulerResult(final boolean backGround) {
        return observable -> {
            Scheduler scheduler;
            if (backGround) {
                scheduler = Schedulers.newThread();
            } else {
                scheduler = AndroidSchedulers.mainThread();
            }
            // Because observeOn comes before flatMap, the success check and verifyApiCode's
            // logout, toast and navigation run on the chosen delivery thread.
            return observable
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(scheduler)
                    .flatMap(response -> {
                        if (response == null) {
                            return Observable.error(new RxException("未知异常,请重试"));
                        }
                        if (response.success) {
                            return createData(response.data);
                        } else {
                            // Example: success false, apiCode "500" and a list in data give that
                            // list to onNext; the same response with null data goes to
                            // verifyApiCode instead.
                            if(response.data != null){//业务错误显示忽略错误，展示数据
                                return createData(response.data);
                            }else{
                                return verifyApiCode(response.apiCode, response.apiMessage);
                            }
                        }
                    });
        };
    }

    /**
     * Same as combineSchedulerResult(false): delivery, the result check and verifyApiCode all
     * happen on the Android main thread.
     */
    public static <T> Observable.Transformer<BaseResp<T>, T> combineSchedulerResult() {
        return observable -> observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(response -> {
                    if (response == null) {
                        return Observable.error(new RxException("未知异常,请重试"));
                    }
                    if (response.success) {
                        return createData(response.data);
                    } else {
                        if(response.data != null){//业务错误显示忽略错误，展示数据
                            return createData(response.data);
                        }else{
                            return verifyApiCode(response.apiCode, response.apiMessage);
                        }
                    }
                });
    }

}

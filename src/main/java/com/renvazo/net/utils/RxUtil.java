/*
 * Reusable RxJava transformers and one value factory. Two transformers set threading: both request
 * on the io scheduler, and results go either to the Android main thread or to a new background
 * thread. Four unwrap response envelopes, emitting the payload or the envelope on success and an
 * RxException error for a null or failed envelope. createData wraps one value as a single-item
 * observable, which the success branches emit.
 */
package com.renvazo.net.utils;

import com.renvazo.net.model.BaseRespRet;
import cn.cyrilin.net.model.BaseResponse;
import cn.cyrilin.net.model.BaseResponseV3;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RxUtil {

    /**
     * For screens: the work and unsubscription run on io, and callbacks run on the main thread so
     * they can update views.
     */
    public static <T> Observable.Transformer<T, T> rxSchedulerHelper() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
               return observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
    /**
     * For callers without UI such as the service: results are observed on a newly created thread
     * instead of the main thread.
     */
    public static <T> Observable.Transformer<T, T> rxSchedulerHelperBack() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                        .observeOn(Schedulers.newThread());
            }
        };
    }

    /**
     * Each envelope is flat-mapped to either its payload or an error, so downstream sees only T. A
     * successful envelope with null data emits null to onNext.
     */
    public static <T> Observable.Transformer<BaseResp<T>, T> handleMyResult() {
        return new Observable.Transformer<BaseResp<T>, T>() {
            @Override
            public Observable<T> call(Observable<BaseResp<T>> httpResponseObservable) {
                return httpResponseObservable.flatMap(new Func1<BaseResp<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(BaseResp<T> baseResponse) {
                        if (baseResponse == null) {
                            return Observable.error(new RxException("未知异常,请重试"));
                        } else {
                            if (baseResponse.success) {
                                return createData(baseResponse.data);

                            } else {
                                // The RxException takes apiCode and apiMessage from the failed
                                // envelope, so error handlers can show the server's message.
                                return Observable.error(new RxException(baseResponse));

                            }
                        }
                    }

                });
            }
        };
    }

    /**
     * Same flow as handleMyResult for BaseRespRet, with isRet() as the success test and getData()
     * as the payload.
     */
    public static <T> Observable.Transformer<BaseRespRet<T>, T> handleMyRetResult() {
        return new Observable.Transformer<BaseRespRet<T>, T>() {
            @Override
            public Observable<T> call(Observable<BaseRespRet<T>> httpResponseObservable) {
                return httpResponseObservable.flatMap(new Func1<BaseRespRet<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(BaseRespRet<T> baseResponse) {
                        if (baseResponse == null) {
                            return Observable.error(new RxException("未知异常,请重试"));
                        } else {
                            if (baseResponse.isRet()) {
                                return createData(baseResponse.getData());

                            } else {
                                return Observable.error(new RxException(baseResponse));

                            }
                        }
                    }

                });
            }
        };
    }

    /**
     * Emits the whole envelope on success instead of its data, for calls where only the flag and
     * fields matter.
     */
    public static <T> Observable.Transformer<BaseResp, BaseResp> handleBaseResult() {
        return new Observable.Transformer<BaseResp, BaseResp>() {
            @Override
            public Observable<BaseResp> call(Observable<BaseResp> httpResponseObservable) {
                return httpResponseObservable.flatMap(new Func1<BaseResp, Observable<BaseResp>>() {
                    @Override
                    public Observable<BaseResp> call(BaseResp baseResponse) {
                        if (baseResponse == null) {
                            return Observable.error(new RxException("未知异常,请重试"));
                        } else {
                            if (baseResponse.success) {
                                return createData(baseResponse);

                            } else {
                                return Observable.error(new RxException(baseResponse));

                            }
                        }
                    }

                });
            }
        };
    }

    /**
     * Chooses the success test by runtime type, and the checks run in order, so the first matching
     * type decides. For example, a BaseResponseV1 with result "ok" is emitted unchanged, while one
     * with result "fail" becomes an RxException built from its message fields.
     */
    public static <T> Observable.Transformer<T, T> handleBaseResponseResult() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> httpResponseObservable) {
                return httpResponseObservable.flatMap(new Func1<T, Observable<T>>() {
                    @Override
                    public Observable<T> call(T baseResponse) {
                        if (baseResponse == null) {
                            return Observable.error(new RxException("未知异常,请重试"));
                        } else if (baseResponse instanceof BaseResponseV3) {
                            if (((BaseResponseV3) baseResponse).success) {
                                return createData(baseResponse);
                            } else {
                                return Observable.error(new RxException((BaseResponseV3) baseResponse));
                            }
                        } else if (baseResponse instanceof BaseResponseV1) {
                            if (((BaseResponseV1) baseResponse).isSuccess()) {
                                return createData(baseResponse);
                            } else {
                                return Observable.error(new RxException((BaseResponseV1) baseResponse));
                            }
                        } else if (baseResponse instanceof BaseResponse) {
                            if(((BaseResponse) baseResponse).ret) {
                                return createData(baseResponse);
                            } else {
                                // This failure carries only getMsg() as its message, so its
                                // apiCode stays "".
                                return Observable.error(new RxException((((BaseResponse) baseResponse).getMsg())));
                            }
                        }else{
                            // Any other object type is treated as a failure even if the call
                            // itself succeeded.
                            return Observable.error(new RxException("未知异常,请重试"));
                        }
                    }
                });
            }
        };
    }

    /**
     * Emits one value and completes; an exception thrown by onNext is sent to onError, and one
     * thrown by onCompleted is dropped.
     */
    public static <T> Observable<T> createData(final T data) {
        // unsafeCreate adds no protective wrapper, so the try/catch below is the only handling of
        // exceptions thrown by the subscriber.
        return Observable.unsafeCreate(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                // Tracks whether onNext completed, so an exception thrown by onCompleted never
                // leads to a second terminal onError.
                boolean emitted = false;
                try {
                    subscriber.onNext(data);
                    emitted = true;
                    subscriber.onCompleted();
                } catch (Exception e) {
                    if (!emitted) {
                        subscriber.onError(e);
                    }
                }
            }
        });
    }


}

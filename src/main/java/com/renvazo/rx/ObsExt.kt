package com.renvazo.rx

import rx.Observable
import rx.Subscription

/**
 * Adapts three lambdas onto RxSubscriber; the returned Subscription can cancel the request.
 */
fun <T> Observable<T>.msubscribe(onComplete:()->Unit,onNext:(T?)->Unit,onError: (RxException?) -> Unit):Subscription?=subscribe(object :RxSubscriber<T>(){
    override fun errorCall(error: RxException?) {
        onError(error)
    }

    override fun onComplete() {
       onComplete()
    }

    override fun doNext(data: T?) {
       onNext(data)
    }

})

/**
 * The same with the observable as the first argument, the form the order and product screens call.
 */
@JvmName("msubscribeOf")
fun <T> msubscribe(observable: Observable<T>, onComplete: () -> Unit, onNext: (T?) -> Unit, onError: (RxException?) -> Unit): Subscription? =
        observable.msubscribe(onComplete, onNext, onError)

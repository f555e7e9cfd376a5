/*
 * Interface of callbacks for the start, failure, success and completion of a payment.
 */
package com.renvazo.pay;

public interface OnPayListener {

  void initPayFail(String message);

  void onStart();

  void onPayFail(String message);

  void onStartPay();

  void onSucceed();

  void onComplete();
}

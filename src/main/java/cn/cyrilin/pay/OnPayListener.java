package cn.cyrilin.pay;

/**
 * 支付回调接口
 *
 */
public interface OnPayListener {

    /**
     * Called when the payment could not be set up, before any payment starts.
     */
    void initPayFail(String msg);

    void onStartPay();

    /**
     * 开始支付
     */
    void onStart();

    /**
     * 结束支付
     */
    void onComplete();


    /**
     * 支付成功
     *
     * @param payPageUrl the web page the payment continues in (Alipay web pay), or null
     */
    void onSucceed(String payPageUrl);

    /**
     * 支付失败
     */
    void onPayFail(String errMsg);

}

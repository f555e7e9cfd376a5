// Stand-in for the Baidu wallet pay SDK (com.baidu.android.pay / com.baidu.paysdk): result callback.
package com.baidu.android.pay;

public interface PayCallBack {
    void onPayResult(int stateCode, String payDesc);

    boolean isHideLoadingDialog();
}

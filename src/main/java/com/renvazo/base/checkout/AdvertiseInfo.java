package com.renvazo.base.checkout;

import java.io.Serializable;

/**
 * 金融认证单卖策略下的银行卡广告模块数据 of the pre-submit answer: the banner text shown above the
 * order, and whether the card advertisement is to be shown (the VIP card view hides itself when it is).
 */
public class AdvertiseInfo implements Serializable {
    private String desc;
    private boolean needAdvertise;

    public String getDesc() {
        return desc;
    }

    public boolean getNeedAdvertise() {
        return needAdvertise;
    }
}

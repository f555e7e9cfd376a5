/*
 * Builds the scm tracking strings used for BI statistics. Each string names a sequence, then
 * either a product with its sku and apiVersion or an order number, and ends with a type suffix.
 * Every getScm form and getOrderSeqScm ends with the click suffix; getTypeExposure supplies the
 * other suffix for callers to use.
 */
package com.renvazo.order.utils;

import android.text.TextUtils;

/**
 * order BI统计
 */
public class OrderBiUtils {

    public static String getScm(String seq, String productId, String
            skuId, boolean isOne) {
        // Delegates with no combo products, so the plain format is used.
        return getScm(seq, productId, skuId, isOne, null);
    }

    public static String getScm(String seq, String productId, String
            skuId, boolean isOne, String comboProductIds) {
        String format = "scm=%s|product.%s+sku.%s+apiVersion.%s%s";
        // isOne maps to apiVersion 1, otherwise 2. Example: seq s, product 7, sku 9 and isOne true
        // give scm=s|product.7+sku.9+apiVersion.1|type=3.
        String param = String.format(format, seq, productId, skuId, isOne ?
                "1" : "2", getTypeClick());
        // When comboProductIds is null or empty, the plain string is returned.
        if (!TextUtils.isEmpty(comboProductIds)) {
            // 有套餐时在 apiVersion 之后追加套餐商品
            String orderFormat = "scm=%s|product.%s+sku.%s+apiVersion.%s+comboProductIds.%s%s";
            return String.format(orderFormat, seq, productId, skuId,
                    isOne ? "1" : "2", comboProductIds, getTypeClick());
        }

        return param;
    }


    public static String getOrderSeqScm(String seq, String orderNo) {
        return String.format("scm=%s|order.%s%s", seq, orderNo, getTypeClick());

    }

    public static String getTypeExposure() {
        return "|type=2";
    }

    public static String getTypeClick() {
        return "|type=3";
    }
}

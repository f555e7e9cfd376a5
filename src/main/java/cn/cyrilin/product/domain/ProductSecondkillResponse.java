/*
 * Carries a purchase check result: a code, a message and a checkResult boolean.
 */
package cn.cyrilin.product.domain;

import cn.cyrilin.net.model.BaseResponseV3;

public class ProductSecondkillResponse extends BaseResponseV3 {
    public CheckBuyData data;

    public class CheckBuyData {
        public String code;

        public String message;

        public boolean checkResult;

    }
}

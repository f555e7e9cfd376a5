/*
 * Response whose data is a nested CheckBuyData holding a boolean check result plus code and
 * message strings.
 */
package com.renvazo.product.net.model;

import cn.cyrilin.net.model.BaseResponseV3;

public class ProductSecondkillResponse extends BaseResponseV3 {
    public  class CheckBuyData{
        public boolean checkResult;
        public String code;
        public String message;
    }
    public CheckBuyData data;
}

/*
 * Widget data for installment credit: a banner title and installment options, each holding a count
 * and rate text that rateDouble parses through Utils.safeDouble.
 */
package com.renvazo.magic.product.model;

import cn.cyrilin.base.utils.Utils;

import java.io.Serializable;
import java.util.List;

public class ProductDetailAliCreditData extends ProductDetailWidgetData {

    public String bannerTitle;

    public List<InstallmentItem> fqData;

    public static class InstallmentItem implements Serializable {
        public String fqNum;
        public String rate;

        public double rateDouble() {
            return Utils.safeDouble(rate);
        }
    }
}

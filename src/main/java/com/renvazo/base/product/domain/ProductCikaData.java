/*
 * Card-count settings of a product. The defaults allow one purchase, with card counting and
 * purchase limits off.
 */
package com.renvazo.base.product.domain;

import java.io.Serializable;

public class ProductCikaData implements Serializable {
    public int maxPurchaseAmount = 1;//服务需要卡次的数量
    public boolean openCika = false;//是否开启卡次
    public boolean limitBuy = false;//是否限购，时候包含卡次
}

/*
 * Holds the join-card offer at checkout. Fees arrive as strings and are read as numbers. Whether a
 * card was taken is derived from paidFee rather than a flag, and the chosen recommended card is
 * found by scanning the list.
 */
package com.renvazo.shopping.checkout.api.model;

import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.Utils;

import java.util.List;

/*
    加入金卡计划
 */
public class CheckoutJoinCard {

    public String balanceFee;
    public String paidFee;
    // boolean 是否使用
    public boolean enableUse;
    public String message;
    public boolean needAdvertise;

    public String advertisDiscountFee;

    public boolean promotionDiscount;

    public List<String> shopIds;

    // 循环卡列表
    public List<RecommendJoinCard> recommendCards;

    // 是否已选择加入卡
    public boolean isSelected() {
        // Selected means something was paid: a paidFee of "0" gives false.
        return Utils.safeDouble(paidFee) > 0;
    }

    /**
     * 判断是否可以选择加入卡
     */
    public boolean haveCard() {
        // Offerable when a positive balance exists or advertising is requested, even with no
        // balance.
        return Utils.safeDouble(balanceFee) > 0 || needAdvertise;
    }

    /**
     * Returns the first card whose getSelected is true, or null when the list is empty or nothing
     * is selected.
     */
    public RecommendJoinCard getSelectCard() {
        if (EmptyUtils.isEmpty(recommendCards)) {
            return null;
        }
        for (RecommendJoinCard card : recommendCards) {
            if (card.getSelected()) {
                return card;
            }
        }
        return null;
    }

    public boolean cardListVisible() {
        // The card list shows only when recommendCards has entries.
        return EmptyUtils.isNotEmpty(recommendCards);
    }
}

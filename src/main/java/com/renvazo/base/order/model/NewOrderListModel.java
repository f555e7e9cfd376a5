/*
 * One order in the order list, holding shop, item, price and payment data, and deriving display
 * choices from its string codes. The tag helpers check mixed card first, then group buy, then
 * extra-fee order. getTagName and getTagBg must keep that same order so the text and background
 * match. A null or empty code makes the related check false.
 */
package com.renvazo.base.order.model;

import cn.cyrilin.base.R;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.Utils;

import java.util.List;

public class NewOrderListModel {
    public String orderSeq;
    public String shopId;
    public String shopName;

    public String studioTag;
    public String shopTag;
    public String promptMsg;
    /**
     * Has a getter but no setter.
     */
    private String shopMobile;
    public String shopTemplate;
    public List<NewOrderListItemData> orderItemList;
    public String orderFlag;
    public String orderType;
    public String saleMode;
    public String totalNum;
    public String userStoreDistance;
    public NewOrderListPriceData orderPrice;

    public NewOrderListPayModel applyPayModel;

    public int payStatus;

    public int paymentModel;

    public int getTotalAmount() {
        // A null item list gives 0.
        if (orderItemList == null) {
            return 0;
        }
        int totalAmount = 0;
        for (NewOrderListItemData item : orderItemList) {
            // productNum is a string, so each one goes through Utils.safeInt. For example, items
            // with productNum 2 and 3 give 5.
            totalAmount += Utils.safeInt(item.productNum);
        }
        return totalAmount;
    }

    public String orderStatus;
    public String orderStatusStr;

    private String deadlineTime;

    private String receiverAddressId;

    private String receiverMobile;

    private String receiverName;

    public GrouponInfo groupInfo;

    public static class GrouponInfo {
        public String groupId;
    }

    public ServiceItem oldModelOnlyUseAfterSale;

    public ReserveInfoData reserveInfo;

    public List<NewOrderListActionButton> orderBtn;

    public boolean refundOrder;

    public String refundOrderItemSeq;

    public String getDeadlineTime() {
        return deadlineTime;
    }

    public void setDeadlineTime(String deadlineTime) {
        this.deadlineTime = deadlineTime;
    }

    public String getReceiverAddressId() {
        return receiverAddressId;
    }

    public void setReceiverAddressId(String receiverAddressId) {
        this.receiverAddressId = receiverAddressId;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public boolean displayShouldPay() {
        // 状态不为已支付
        boolean shouldPay = (payStatus != 1);
        return shouldPay;
    }

    public boolean isNeedContact() {
        // Only the first item's category is checked, so an order whose later items need contact
        // still returns false.
        if (EmptyUtils.isEmpty(orderItemList)) {
            return false;
        }

        NewOrderListItemData itemData = orderItemList.get(0);
        // A null category gives false, because equalsIgnoreCase is called on the literal.
        if ("tag_bao_jie".equalsIgnoreCase(itemData.category) || "tag_zuo_fan".equalsIgnoreCase(itemData.category)) {
            return true;
        }
        return false;
    }

    public boolean isMixCard() {
        // Both orderFlag and orderType must be present, and these guards keep the equalsIgnoreCase
        // calls below off null.
        if (EmptyUtils.isEmpty(orderFlag)) {
            return false;
        }
        if (EmptyUtils.isEmpty(orderType)) {
            return false;
        }
        // Needs flag 1 and type 100 together. For example, flag 2 with type 100 is not a mixed
        // card.
        return orderFlag.equalsIgnoreCase("1") && orderType.equalsIgnoreCase("100");
    }

    public boolean isPinTuan() {
        // 拼团 == 2
        if (EmptyUtils.isEmpty(saleMode)) {
            return false;
        }
        return saleMode.equalsIgnoreCase("2");
    }

    public boolean isPayAddtionFeeOrder(){
        // 判断是否是附加费订单
        if (EmptyUtils.isEmpty(orderType)) {
            return false;
        }
        // Needs orderType 3, while isMixCard needs 100, so the two are never both true. Group buy
        // can overlap with either one.
        return orderType.equalsIgnoreCase("3");
    }


    public String getTagName() {
        // A group-buy order that is also a mixed card shows only the mixed card tag. null means no
        // tag.
        if (isMixCard()) {
            return "综合卡";
        } else if (isPinTuan()) {
            return "拼团";
        } else if (isPayAddtionFeeOrder()) {
            return "附加费";
        }
        return null;
    }

    /**
     * Keep these branches in the same order as getTagName. 0 means no background.
     */
    public int getTagBg() {
        if (isMixCard()) {
            return R.drawable.bg_48b6bd_radius_2;
        } else if (isPinTuan()) {
            return R.drawable.base_groupon_tag_bg;
        } else if (isPayAddtionFeeOrder()) {
            return R.drawable.bg_f55d5d_radius_2;
        }
        return 0;
    }

    public boolean isNewOrder(){
        // True only for orderFlag 2. isMixCard needs flag 1, so the two are never both true.
        if("2".equals(orderFlag)){
            return true;
        }
        return false;
    }

    public String getShopMobile() {
        return shopMobile;
    }

    public boolean isEnterpriseShop() {
        // Exact, case-sensitive match on shopTemplate, unlike the equalsIgnoreCase checks above.
        return "enterprise".equals(shopTemplate);
    }
}

/*
 * Maps order, service and postpone status codes to string resource ids for display, and prepares
 * coupon lists for the order coupon picker. getAllCouponsForSelect filters coupons by store-card
 * match and moves the selected one to the front. It then hands the list to grouponCoupon, which
 * splits it into a usable group and a recommend group with header rows. filterCouponData picks one
 * coupon to preselect: the user's earlier choice first, then a default coupon, then the first
 * usable one. Its two private helpers share the same usability test, and the methods read no
 * shared state.
 */
package com.renvazo.order.utils;

import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.base.coupon.model.MyCouponItem;
import com.renvazo.base.order.model.ServiceItem;
import com.renvazo.order.R;

import java.util.ArrayList;
import java.util.List;

public class OrderUtils {

    /**
     * Order status codes, compared as strings by getOrderTypeDesc.
     */
    public static final String ORDER_TYPE_NOT_PAY = "00";
    public static final String ORDER_TYPE_CLOSED = "20";
    public static final String ORDER_TYPE_WAITING_SERVICE = "10";
    public static final String ORDER_TYPE_TRADING = "30";
    public static final String ORDER_TYPE_DONE = "90";

    /**
     * Service status codes read from ServiceItem.getStatus. The values 00, 10, 20 and 90 mean the
     * same here as in the order codes.
     */
    public static final String SERVICE_TYPE_NOT_PAY = "00";
    public static final String SERVICE_TYPE_WAITING_SERVICE = "10";
    public static final String SERVICE_TYPE_CLOSED = "20";
    public static final String SERVICE_TYPE_IN_SERVICE = "30";
    public static final String SERVICE_TYPE_DEPARTED = "40";
    public static final String SERVICE_TYPE_ARRIVED="50";
    public static final String SERVICE_TYPE_CONFIRM = "60";
    public static final String SERVICE_TYPE_DONE = "90";

    /**
     * Postpone states from ServiceItem.getPostponeStatus, each mapped to a text by
     * getDelayFlagDesc.
     */
    public static final int DELAY_FLAG_NO_OVERDUE = 0;
    public static final int DELAY_FLAG_OVERDUE = 1;
    public static final int DELAY_FLAG_REQUEST=2;
    public static final int DELAY_FLAG_ALREADY = 3;
    public static final int DELAY_FLAG_CANCEL = 4;

    public static int _SHOW_ARTISAN_GROUP;

    public static int getOrderTypeDesc(String orderType) {
        // Unknown codes keep the empty text. orderType must not be null, since a switch on a null
        // String throws NullPointerException. Codes 30, 40, 50 and 60 all show as in service, so
        // this method also accepts some service codes.
        int value = R.string.empty;
        switch (orderType) {
            case ORDER_TYPE_NOT_PAY:
                value = R.string.wait_to_pay;
                break;
            case ORDER_TYPE_CLOSED:
                value = R.string.the_order_is_cancelled;
                break;
            case ORDER_TYPE_WAITING_SERVICE:
                value = R.string.waiting_for_service;
                break;
            case SERVICE_TYPE_DEPARTED:
            case ORDER_TYPE_TRADING:
            case SERVICE_TYPE_CONFIRM:
            case SERVICE_TYPE_ARRIVED:
                value = R.string.order_in_service;
                break;
            case ORDER_TYPE_DONE:
                value = R.string.transaction_finished;
                break;
        }
        return value;
    }

    public static int getServiceTypeDesc(ServiceItem item) {
        if (StringUtil.isEmpty(item.getStatus())) {
            return R.string.empty;
        }
        // Statuses not listed below, including SERVICE_TYPE_NOT_PAY, return the empty text.
        int value = R.string.empty;
        switch (item.getStatus()) {
            case SERVICE_TYPE_WAITING_SERVICE:
                value = R.string.service_waiting_service;
                // While waiting for service, a postpone status below DELAY_FLAG_ALREADY other than
                // 0 replaces the text. For example, 1 shows delay_flag_overdue, while 0, 3 and 4
                // keep the waiting text.
                if (item.getPostponeStatus() != 0 && item.getPostponeStatus() < 3) {
                    value = getDelayFlagDesc(item);
                }
                break;
            case SERVICE_TYPE_DEPARTED:
            case SERVICE_TYPE_IN_SERVICE:
            case SERVICE_TYPE_ARRIVED:
                value = R.string.service_in_service;
                break;
            case SERVICE_TYPE_CONFIRM:
                //增加额外费用支付
                if (item.getExtraFeePrice()>0) {
                    value = R.string.service_wait_pay_extra_fee;
                } else {
                    value = R.string.service_confirm;
                }
                break;
            case SERVICE_TYPE_DONE:
                // The wait-for-comment text needs both a comment info object and its canComment
                // flag; otherwise the finished text is shown.
                if (item.getCommentInfo() != null && item.getCommentInfo().canComment) {
                    value = R.string.service_wait_comment;
                } else {
                    value = R.string.service_finish;
                }
                break;
            case SERVICE_TYPE_CLOSED:
                value = R.string.service_closed;
                break;
        }
        return value;
    }

    public static int getDelayFlagDesc(ServiceItem item) {
        // Values outside 0 to 4 give the empty text.
        int value = R.string.empty;
        switch (item.getPostponeStatus()) {
            case DELAY_FLAG_NO_OVERDUE:
                value = R.string.delay_flag_no_overdue;
                break;
            case DELAY_FLAG_OVERDUE:
                value = R.string.delay_flag_overdue;
                break;
            case DELAY_FLAG_REQUEST:
                value = R.string.delay_flag_request;
                break;
            case DELAY_FLAG_ALREADY:
                value = R.string.delay_flag_already;
                break;
            case DELAY_FLAG_CANCEL:
                value = R.string.delay_flag_cancel;
                break;
        }
        return value;
    }

    public static List<MyCouponItem> getAllCouponsForSelect(List<MyCouponItem> allCouponList,
            MyCouponItem selectedCoupon,
            boolean isSupportCommission) {
        // A null or empty input leads to an empty list, which grouponCoupon returns unchanged.
        // With commission support, only coupons matching the store card are kept.
        List<MyCouponItem> shownCoupons = new ArrayList<>();
        if (allCouponList != null && !allCouponList.isEmpty()) {
            if (isSupportCommission) {
                for (MyCouponItem couponItem : allCouponList) {
                    if (couponItem.matchStoreCard) {
                        shownCoupons.add(couponItem);
                    }
                }
            } else {
                shownCoupons.addAll(allCouponList);
            }
        }
        // 只保留最后一张匹配的选中券
        MyCouponItem selectedCouponItem = null;
        List<MyCouponItem> unselectedCouponList = new ArrayList<>();
        String selectedId = "";
        // Without a selection that has an id, selectedId stays empty, so no coupon with a
        // non-empty id is marked.
        if (selectedCoupon != null && !EmptyUtils.isEmpty(selectedCoupon.id)) {
            selectedId = selectedCoupon.id;
        }
        for (MyCouponItem couponItem : shownCoupons) {
            // Sets orderSelect on the caller's own coupon objects and clears it on every
            // non-matching one. Ids are compared ignoring case.
            couponItem.orderSelect = couponItem.id != null && couponItem.id.equalsIgnoreCase
                    (selectedId);
            if (couponItem.orderSelect) {
                selectedCouponItem = couponItem;
            } else {
                unselectedCouponList.add(couponItem);
            }
        }
        List<MyCouponItem> finalCouponList = new ArrayList<>();
        // Example: coupons A, B and C with B selected become B, A, C before grouping.
        if (selectedCouponItem != null) {
            finalCouponList.add(selectedCouponItem);
        }
        finalCouponList.addAll(unselectedCouponList);
        finalCouponList = grouponCoupon(finalCouponList);
        return finalCouponList;
    }
    // 选择优惠券,选择一个优惠券 返回
    public static MyCouponItem filterCouponData(List<MyCouponItem> couponList,
            boolean isSupportCommission,
            MyCouponItem originSelectCoupon) {
        if (EmptyUtils.isEmpty(couponList)) {
            return null;
        }
        // The list is scanned once while three candidates are tracked; the return order below sets
        // their priority.
        MyCouponItem firstCoupon = null;
        MyCouponItem userSetCoupons = null;
        MyCouponItem defaultCoupons = null;
        for (MyCouponItem couponItem : couponList) {
            // When the earlier choice's id appears in the list, the earlier object itself is
            // returned, not the list entry with the same id.
            if (originSelectCoupon != null && EmptyUtils.isNotEmpty(originSelectCoupon.id)
                    && couponItem != null
                    && originSelectCoupon.id.equalsIgnoreCase(couponItem.id)) {
                //用户选择的
                userSetCoupons = originSelectCoupon;
            }
            // Later entries are tried only until one passes findFirstCoupon.
            if (firstCoupon == null) {
                //第一张可用优惠券
                firstCoupon = findFirstCoupon(couponItem, isSupportCommission);
            }
            // Once the user's choice is found, no further entries are checked as defaults, since
            // the choice wins anyway. Example: for X unusable, Y default and usable, then Z, with
            // no earlier choice, Y is returned.
            if (userSetCoupons == null && defaultCoupons == null) {
                //默认的 defaultCoupon
                defaultCoupons = findDefaultCoupon(couponItem, isSupportCommission);
            }
        }
        if (userSetCoupons != null) {
            return userSetCoupons;
        }
        if (defaultCoupons != null) {
            return defaultCoupons;
        }
        return firstCoupon;
    }
    //默认 DefaultCoupon
    private static MyCouponItem findDefaultCoupon(MyCouponItem couponItem, boolean
            isSupportCommission) {

        // A coupon qualifies when it is flagged default and has an empty unAvailableReason. With
        // commission support it must also match the store card.
        if (couponItem != null && couponItem.defaultCoupon && !EmptyUtils.isNotEmpty(couponItem
                .unAvailableReason)) {
            if (isSupportCommission && couponItem.matchStoreCard) {
                return couponItem;
            } else if (!isSupportCommission) {
                return couponItem;
            }
        }
        return null;
    }
    //第一张可用优惠券
    private static MyCouponItem findFirstCoupon(MyCouponItem couponItem, boolean
            isSupportCommission) {
        // Same test as findDefaultCoupon, without the default flag.
        if (!EmptyUtils.isNotEmpty(couponItem.unAvailableReason)) {
            if (isSupportCommission && couponItem.matchStoreCard) {
                return couponItem;
            } else if (!isSupportCommission) {
                return couponItem;
            }
        }
        return null;
    }
    //按可用与凑单后可用分组，并加上分组标题
    public static List<MyCouponItem> grouponCoupon(List<MyCouponItem> orderCouponList) {
        // Null or empty input is returned as the same reference.
        if (EmptyUtils.isEmpty(orderCouponList)) {
            return orderCouponList;
        }
        List<MyCouponItem> usableCouponList = new ArrayList<>();
        List<MyCouponItem> unusableCouponList = new ArrayList<>();
        for (MyCouponItem myCouponItem : orderCouponList) {
            // Recommend coupons form the second group, those usable only after adding more to the
            // order.
            if (myCouponItem.isRecommendCoupon()) {
                unusableCouponList.add(myCouponItem);
            } else {
                usableCouponList.add(myCouponItem);
            }
        }
        // Both headers are added only when recommend coupons exist, so a list with none comes back
        // without headers. Headers are blank MyCouponItem rows whose id and couponGroupDesc carry
        // the group title. Example: 3 usable and 2 recommend give header(3), three usable,
        // header(2), two recommend.
        List<MyCouponItem> modifyList = new ArrayList<>();
        //可用优惠券
        if (EmptyUtils.isNotEmpty(unusableCouponList)) {
            MyCouponItem header = new MyCouponItem();
            header.couponGroupDesc = "可用优惠券(" + usableCouponList.size() + ")";
            header.id = "可用优惠券";
            modifyList.add(header);
        }
        modifyList.addAll(usableCouponList);
        //凑单后可用优惠券
        if (EmptyUtils.isNotEmpty(unusableCouponList)) {
            MyCouponItem header = new MyCouponItem();
            header.couponGroupDesc = "凑单后可用(" + unusableCouponList.size() + ")";
            header.id = "凑单后可用";
            modifyList.add(header);
        }
        modifyList.addAll(unusableCouponList);
        return modifyList;
    }

}

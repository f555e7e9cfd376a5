/*
 * Integer codes for order and service-performance action buttons, kept as top-level constants so
 * all callers compare against one set of values. Each value here is distinct, so adding a code
 * means picking a number not already used.
 */
package com.renvazo.order.data

const val ORDER_BIN_STATUS_VIEW_COMMENT = 74
const val ORDER_BIN_STATUS_EVALUATOR = 73
const val ORDER_BTN_STATUS_CONFIRM_TAKE_OVER = 72

const val ORDER_BTN_STATUS_GO_PAY_COMBO = 70
const val ORDER_BTN_STATUS_GO_PAY_BALANCE = 68
//定金支付按钮
const val ORDER_BTN_STATUS_GO_PAY_RESERVATION = 67
//付款
const val ORDER_BTN_STATUS_GO_PAY = 51
//预约  预约详情
const val ORDER_BTN_STATUS_DO_RESERVE = 52
const val ORDER_BTN_STATUS_RESERVE_DETAIL = 54
//浏览平台  进入店铺
const val ORDER_BTN_STATUS_SHOP_DETAIL = 49
//订单详情
const val ORDER_BTN_STATUS_ORDER_DETAIL = 50
//退款详情
const val ORDER_BTN_STATUS_REFUND_DETAIL = 55
//物流详情
const val ORDER_BTN_STATUS_LOGISTICS_DETAIL = 56

//服务详情
const val PERFORMANCE_BTN_STATUS_DETAIL = 61
//确认完成
const val PERFORMANCE_BTN_STATUS_CONFIRM_FINISH = 62
//支付并确认完成
const val PERFORMANCE_BTN_STATUS_PAY_CONFIRM_FINISH = 63
//联系商家
const val PERFORMANCE_BTN_STATUS_CONTACT = 64


/**
 * Groupon share takes 75, after the view-comment code 74, and the re-buy code below takes 53
 * inside the 49 to 56 run of order-button codes.
 */
const val ORDER_BIN_STATUS_GROUPON_SHARE = 75
const val ORDER_BTN_STATUS_GO_RE_BUY = 53

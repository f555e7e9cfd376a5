/*
 * Extends BaseOrderEntity with the service-order side of an order: customer and address details,
 * fees, refund, after-sale and comment data, and the buttons the UI may show. Its helper methods
 * read product, which is not declared in this class, along with afterSaleInfo and extraFeeInfo.
 * They turn the presence or content of these fields into booleans or a default string. The
 * after-sale checks build on isAlreadyAfterSale, which must pass before any status string is
 * compared, so a missing or empty status never counts as cancelled or closed.
 */
package com.renvazo.base.order.model

import cn.cyrilin.base.utils.StringUtil
import com.renvazo.base.model.CommentInfoData

/**
 * The helper methods only read state and never change it, so calling them in any order gives the
 * same answers.
 */
class ServiceItem : BaseOrderEntity() {

    /**
     * 售后码
     */
    fun getAfterSaleCode(): String {
        // Returns the code only when afterSaleInfo exists and its code is non-empty; a null info,
        // a null code or an empty code all yield an empty string, so callers never receive null.
        if (afterSaleInfo != null) {
            if (StringUtil.isNotEmpty(afterSaleInfo!!.afterSaleCode)) {
                return afterSaleInfo!!.afterSaleCode!!
            }
        }
        return ""
    }

    /**
     * Passes through the product's shiwu flag; with no product the item is treated as not
     * physical.
     */
    fun isShiWu(): Boolean {
        return if (product != null) {
            product!!.shiwu
        } else false
    }

    /**
     * 服务费用
     */
    var servicePrice: Double = 0.toDouble()
    /**
     * 服务单号 订单类型没有保障金订单，只有服务单，在服务单支付完成之后，服务单编号就是订单编号
     */
    var serviceSeq: String? = null
    /**
     * 客户信息
     */
    var userName: String? = null
    var userContact: String? = null

    /**
     * 地址、地址跳转类型、 H5层进入时间、地址页面
     */
    var serviceAddress: String? = null
    var serviceAddressId: String? = null
    /**
     * 是否给医美订单展示到家，到店
     */
    var yiMei: Boolean = false
    var serviceAddressType: String? = null//0是到家 1是到店 跳到对应地址页面

    /**
     * create_time--申请保障时间
     */
    var createTime: String? = null
    /**
     * 保险费，手续费用信息
     */
    var extraFeeInfo: ExtraFeeInfoEntity? = null

    /**
     * 到家、到店展示标识
     */
    var showHome: Boolean = false
    var showStore: Boolean = false

    /**
     * 列表按钮（前端根据不同的身份操作不同)
     *   OnlineService(规则) -> Btn客服
     *   Reschedule(规则) -> Btn修改预约时间（可以申请保险费，强制弹层）
     *   ModifyAddress(规则) -> Btn修改地址
     *   ApplyInsuranceFee -> Btn申请保险费  ApplyInsuranceFee(规则) -> Btn申请保险费 （弹层）
     *
     *   ModifyInsuranceFee -> 已经申请了保险费 （弹层）
     *   AfterSaleCheck(规则) -> Btn售后验货  【AfterSale】这是个规则
     *   OnlineServiceReCheck -> Btn请求客服介入审核 审核不通过
     *   OnlineServiceReCheck(规则) -> Btn客服审核（到这个状态以只显示隐私和服务时长）
     *
     *   ConfirmServiceCount -> Btn确认验收
     *   PayNow -> Btn付款
     *   CancelOrder -> Btn取消订单
     */
    var serviceBtn: List<BtnItem>? = null

    /**
     * 是否显示去门店
     */
    var showGoToShopBtn: Boolean = false
    /**
     * 修改地址参数 0 不可修改 1可修改
     */
    var changeServiceAddress: Int = 0
    /**
     * 修改时间参数 0 不可修改 1可修改
     */
    var changeReserveTime: Int = 0
    /**
     * 修改时间文案
     */
    var timeAddressUpdateLimitDesc: String? = null
    /**
     * 退款信息
     */
    var refund: RefundData? = null
    /**
     * 售后信息
     */
    var afterSaleInfo: OrderAfterSale? = null

    /**
     * 订单评论
     */
    var commentInfo: CommentInfoData? = null

    /**
     * 判断保险费是否为空
     */
    fun isExtraFeeEmpty(): Boolean {
        // Fee info counts as present only when its extraFeeSeq is non-empty, so a fee object with
        // an empty sequence is still reported as empty.
        if (extraFeeInfo != null) {
            if (!StringUtil.isEmpty(extraFeeInfo!!.extraFeeSeq)) {
                return false
            }
        }
        return true
    }

    /**
     * 是否以申请售后
     */
    fun isAlreadyAfterSale(): Boolean {
        // Any non-empty afterSaleStatus counts as already applied, including the closed values
        // that isAfterSaleClosed checks.
        if (this.afterSaleInfo != null) {
            if (StringUtil.isNotEmpty(this.afterSaleInfo!!.afterSaleStatus)) {
                return true
            }
        }
        return false
    }

    /**
     * 是否用户主动关闭售后(该状态下，没有客服介入)
     */
    fun isUserCancleAfterSale(): Boolean {
        // isAlreadyAfterSale runs first, so afterSaleInfo is non-null before the !! below. Only
        // status -2 returns true here; for example, -1 returns false, although isAfterSaleClosed
        // treats it as closed.
        if (isAlreadyAfterSale()) {
            //服务-用户
            if (this.afterSaleInfo!!.afterSaleStatus.equals("-2", ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    /**
     * 是否已关闭售后
     */
    fun isAfterSaleClosed(): Boolean {
        // Closed covers four statuses, -1, -2, -3 and -4, compared ignoring case. Any other
        // non-empty value, such as 1, returns false, and so does having no after-sale at all.
        if (isAlreadyAfterSale()) {
            //服务-商家
            if (this.afterSaleInfo!!.afterSaleStatus.equals("-1", ignoreCase = true)) {
                return true
            }
            //服务-用户
            else if (this.afterSaleInfo!!.afterSaleStatus.equals("-2", ignoreCase = true)) {
                return true
            }
            else if (this.afterSaleInfo!!.afterSaleStatus.equals("-3", ignoreCase = true)) {
                return true
            }
            else if (this.afterSaleInfo!!.afterSaleStatus.equals("-4", ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    var cardProductId: String? = null
    //客户经理信息
    var managerArtisanInfo: ArtisanVo? = null


}

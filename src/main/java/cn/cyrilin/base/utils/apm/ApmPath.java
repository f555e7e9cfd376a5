/*
 * Holds the APM page paths, each a path string paired with a matching *_NAME constant that gives
 * its Chinese display name. The pairing rests only on the field names, so a new page needs both
 * constants added together.
 */
package cn.cyrilin.base.utils.apm;

/**
 * 描述: APM 路径
 */

public class ApmPath {

    /**
     * 首页
     */
    public static final String HOME = "/home";
    public static final String HOME_NAME = "首页";

    /**
     * 商品详情
     */
    public static final String PRODUCT = "/product";
    public static final String PRODUCT_NAME = "商品详情";

    /**
     * 搜索列表
     */
    public static final String SEARCH = "/search";
    public static final String SEARCH_NAME = "搜索列表";

    /**
     * 我的常用地址
     */
    public static final String ADDRESS_LIST = "/addresslist";
    public static final String ADDRESS_LIST_NAME = "我的常用地址";

    /**
     * 提交订单
     */
    public static final String COMMIT_ORDER = "/commitorder";
    public static final String COMMIT_ORDER_NAME = "提交订单";

    /**
     * 订单列表
     */
    public static final String ORDER_LIST = "/orderlist";
    public static final String ORDER_LIST_NAME = "订单列表";

    /**
     * 支付收银台页面
     */
    public static final String PAY = "/pay";
    public static final String PAY_NAME = "支付收银台页面";

    /**
     * 购物车
     */
    public static final String SHOP_CHAT = "/shopcart";
    public static final String SHOP_CHAT_NAME = "购物车";


    /**
     * 消息页面
     */
    public static final String IM = "/message-im";

    /**
     * Unlike the other names, this one describes a failure inside the page (IM list fetch error)
     * rather than just naming the page.
     */
    public static final String IM_NAME = "消息页面-IM列表获取异常";
}

package cn.cyrilin.stat;

/**
 * Most values are human-readable keys that CyriLinPageCodeMapper turns into codes; 重置密码页 is
 * already a code and is not among its keys.
 */
public class PageNames
{
    public static final String 平台服务说明页 = "平台服务说明页";
    public static final String 我的消息页 = "我的消息页";
    public static final String 关于我们页 = "关于我们页";
    public static final String 常用地址 = "常用地址";
    public static final String 项目_手艺人收藏页 = "项目_手艺人收藏页";
    public static final String 附近手艺人 = "附近手艺人";
    public static final String 订单详情页 = "订单详情页";
    public static final String 重置密码页 = "100103";
}

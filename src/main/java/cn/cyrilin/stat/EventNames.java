/*
 * Holds statistics event codes as public string constants; every value is a six-digit code string.
 * The identifiers are Chinese, which Java allows because identifiers may use Unicode letters, so
 * the source must be compiled with the encoding it is saved in. Each field is a static final
 * String set from a literal, so Java inlines its value into the classes that use it at compile
 * time, and a changed value reaches only classes that are recompiled. WidgetTypeEventIDMapper
 * returns fifteen of these codes by widget type.
 */
package cn.cyrilin.stat;

public class EventNames
{
    /**
     * Codes are not in numeric order and one is reused, so search the whole class for a code
     * before adding or changing one.
     */
    public static final String 注册失败 = "200507";
    public static final String 登录失败 = "200506";
    /**
     * 分类页点击左侧分类 and 分类页点击内容展示区 are what WidgetTypeEventIDMapper returns for widget types 9 and 10;
     * 分类页点击banner图 and 分类页全部类目 are not in that table.
     */
    public static final String 分类页点击左侧分类 = "200168";
    public static final String 分类页点击banner图 = "200169";
    public static final String 分类页点击内容展示区 = "200170";
    public static final String 分类页全部类目 = "200172";
    /**
     * The next four are the mapper's codes for widget types 11, 14, 12 and 13, in that order.
     */
    public static final String 首页主题活动 = "200503";
    public static final String 首页1_3_组合 = "200500";
    public static final String 首页1_1_组合 = "200501";
    public static final String 首页闺蜜分享_附近手艺人 = "200502";
    public static final String 开屏页点击活动内容 = "200218";
    public static final String 点击弹窗跳转 = "200221";
    public static final String 点击关闭弹窗 = "200220";
    public static final String 开屏页点击跳过按钮 = "200219";
    public static final String 我的_点击猜你喜欢商品 = "200425";
    public static final String 订单列表的猜你喜欢 = "200441";
    public static final String 点击顶部搜索框_包含首页_分类等页面 = "200065";
    /**
     * These nine are the mapper's codes for widget types 2, 1, 0, 3, 4, 5, 6, 7 and 8, in
     * declaration order, so editing one changes what the matching home widget records.
     */
    public static final String 点击进入近日头条 = "200068";
    public static final String 点击进入八宫格 = "200067";
    public static final String 点击进入轮播图 = "200066";
    public static final String 点击进入12组合 = "200069";
    public static final String 点击进入每日好店_包含更多 = "200070";
    public static final String 点击进入主题轮播 = "200071";
    public static final String 点击进入三宫格_包含更多 = "200072";
    public static final String 点击进入新人专享 = "200073";
    public static final String 点击进入多宫格_包含更多 = "200074";
    public static final String 首页点击进入消息盒子一级列表 = "200064";
    public static final String 二级列表中点击查看消息 = "200092";
    public static final String 活动页点击进入项目详情页 = "200021";
    public static final String 活动页点击进入手艺人页面 = "200022";
    public static final String 混合列表页点击项目标签Tag = "200013";
    public static final String 混合列表页点击手艺人标签Tag = "200014";
    /**
     * Same value as 选择分享 below, so events sent with either constant carry one code and cannot be
     * told apart by it.
     */
    public static final String 分享_合并四个分享路径 = "200559";
    public static final String 喜欢我们_投一票 = "200049";
    public static final String 定位弹窗_选择城市 = "200558";
    public static final String 三种列表页点击进入项目详情页 = "200058";
    public static final String 三种列表页点击进入手艺人详情页 = "200059";
    public static final String 项目详情页点击进入手艺人详情页 = "200019";
    public static final String 作品详情页热销推荐模块作品点击 = "200414";
    public static final String 收藏_作品列表页_点击进入门店详情 = "200432";
    public static final String 收藏_手艺人列表页_点击进入门店详情 = "200430";
    public static final String 作品详情页_banner广告位点击 = "200518";
    public static final String 作品详情页_促销栏点击 = "200510";
    public static final String 作品详情页_促销弹窗链接点击 = "200511";
    public static final String 商品详情页点击查看全部充值卡列表页 = "200633";
    public static final String 浏览历史_点击作品 = "200647";
    public static final String 浏览历史_点击项目 = "200428";
    public static final String 浏览历史_点击查看全部 = "200646";
    public static final String 项目详情_大图点击次数 = "200357";
    public static final String 项目详情_项目详情_店铺 = "200369";
    public static final String 项目详情_服务内容图片点击次数 = "200363";
    public static final String 项目详情_项目产品点击次数 = "200364";
    public static final String 项目详情页点击购买按钮 = "200027";
    /**
     * Duplicates the code of 分享_合并四个分享路径 above.
     */
    public static final String 选择分享 = "200559";
    public static final String 我的_我的拼团 = "200570";
    public static final String 我的_点击进入系统设置 = "200420";
    public static final String 特殊说明组件点击 = "200512";
    public static final String 第三方支付阶段_支付失败 = "200184";
    public static final String 订单详情页点击去支付按钮 = "200039";
    public static final String 点击PUSH消息 = "200311";
    public static final String 支付参数准备阶段_返回信息_ = "200233";
    public static final String 订单支付成功 = "200061";
    public static final String 跳转充值成功页面 = "200637";
    public static final String 点击私信按钮 = "200040";
    public static final String 第三方登录_选择第三方登录 = "200520";
    public static final String 生成订单号 = "200029";
    public static final String 提交订单页点击购买充值卡弹窗 = "200634";
    public static final String 提交订单页点击关闭充值卡弹窗 = "200635";
    public static final String 等级升级弹窗_关闭 = "200434";
    public static final String 等级升级弹窗_分享 = "200435";
    public static final String 等级升级弹窗_查看特权 = "200436";
    public static final String 订单确认页点击去支付按钮 = "200031";
    public static final String 充值页点击去支付 = "200032";
    public static final String 我的_点击进入订单 = "200423";
    public static final String 点击获取验证码 = "200045";
    public static final String 点击登录按钮 = "200044";
    public static final String 点击退出登录 = "200046";
    public static final String 作品详情页_点击认证手艺人 = "200591";

    public static final String 点击底部通栏订单位 = "200009";
    public static final String 清理缓存 = "200050";
    public static final String 确认选择地址 = "200599";
    public static final String 订单列表页点击取消订单按钮 = "200034";
    public static final String 选择空闲时间组件_点击重置按钮 = "200597";
    public static final String 订单列表页_点击进入订单详情 = "200572";
    public static final String 订单列表拼团提示条_点击跳转 = "200610";
    public static final String 订单列表拼团提示条_关闭 = "200609";

    public static final String 红包分享页马上分享 = "200373";

    public static final String 重置密码页面重置成功 = "200555";
    public static final String 注册页面点击河狸家用户协议 = "200553";
    public static final String 注册页面返回注册成功 = "200552";
    public static final String 快捷登录页面点击河狸家注册协议 = "200550";
    public static final String 重置密码页点击提交 = "200554";
    public static final String 重置密码页点击联系客服 = "200556";
    public static final String 快捷登录失败 = "200508";
    public static final String 重置密码失败 = "200509";

    public static final String 社区大类目曝光_顶部类目 = "200607";
    public static final String 评论页_曝光 = "200606";
    public static final String 评价提交成功 = "200569";

    public static final String 支付遇到问题 = "200590";

    public static final String 拼团详情页点击参团 = "200601";

    public static final String 我的拼团页点击弹出微信公众号弹框 = "200621";

    public static final String 拼团成功页页点击弹出微信公众号弹框 = "200625";
    public static final String  时间控件选择明天 = "200210";
    public static final String  时间控件选择后天 = "200211";
    public static final String  时间控件选择30天 = "200212";
    public static final String  切换搜索类型 = "200053";
    public static final String  聊天界面信息加入黑名单点击 = "200402";
    public static final String  聊天界面信息移除黑名单点击 = "200416";

    public static final String 余额页点击立即兑换 = "200124";
    public static final String 余额页点击去充值 = "200123";
    public static final String 充值卡列表页点击立即充值 = "200632";

    public static final String 十宫格列表页_点击地址 = "200644";
    public static final String 十宫格混合列表页_点击品牌馆tab = "200641";

}

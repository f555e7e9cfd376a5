/*
 * Holds one skin's settings as public fields: an id defaulting to -1, an active flag defaulting to
 * false, and image strings for the header, status bar, bottom background and selected and
 * unselected states of four tabs.
 */
package cn.cyrilin.skin;

public class SkinConfigEntity {

    public boolean isActive = false;

    public int skinId = -1;

    // 顶部背景图
    public String header;

    // 顶部
    public String systemStatusBar;

    // 首页
    public String homeSelectedPic;
    public String homeUnselectedPic;

    //订单
    public String orderSelectedPic;
    public String orderUnselectedPic;

    // 分类
    public String categorySelectedPic;
    public String categoryUnselectedPic;

    // 我的，个人中心
    public String mineSelectedPic;
    public String mineUnselectedPic;

    // 底部背景
    public String bottomBackGround;
}

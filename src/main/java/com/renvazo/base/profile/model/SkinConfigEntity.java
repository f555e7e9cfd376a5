/*
 * Holds one skin's settings: a numeric id, a header value, a status-bar colour string, a bottom
 * background, selected and unselected icon pairs for the home, community, order, mine, cart and
 * category tabs, and a selection flag. Values are stored and returned exactly as given, with no
 * parsing or checks. Each getter reads what its setter last wrote.
 */
package com.renvazo.base.profile.model;

public class SkinConfigEntity {


    /**
     * Starts false on each new instance, so a skin counts as unselected until setActive(true) is
     * called.
     */
    private boolean isActive = false;//当前是否选中

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    /**
     * header : 000000
     * systemStatusBar : android #COLOR
     * skinId : 0
     * bottomBackGround : 底部背景
     * homeSelectedPic : 首页选中效果图
     * homeUnselectedPic : 首页没选中效果图
     * communitySelectedPic : 社区选中效果图
     * communityUnselectedPic : 社区没选中效果图
     * orderSelectedPic : 订单选中效果图
     * orderUnselectedPic : 订单没选中效果图
     * mineSelectedPic : 我的选中效果图
     * mineUnselectedPic : 我的没选中效果图
     */
    private int skinId = -1;
    private String header;
    /**
     * Kept as text; nothing here parses it or checks that it is a colour.
     */
    private String systemStatusBar;//android #COLOR 例如 #232323
    private String bottomBackGround;
    private String homeSelectedPic;
    private String homeUnselectedPic;
    private String communitySelectedPic;
    private String communityUnselectedPic;
    private String orderSelectedPic;
    private String orderUnselectedPic;
    private String mineSelectedPic;
    private String mineUnselectedPic;

    /**
     * The cart and category icons are not among the keys listed in the block above. The category
     * pair has no accessors and is read and written directly as public fields.
     */
    private String cartSelectedPic;
    private String cartUnselectedPic;

    /**
     * 分类TAB-未选中ICON
     */
    public String categoryUnselectedPic;
    /**
     * 分类TAB-选中ICON
     */
    public String categorySelectedPic;

    /**
     * Returns -1, the field's initial value, until setSkinId stores another number.
     */
    public int getSkinId() {
        return skinId;
    }

    public void setSkinId(int skinId) {
        this.skinId = skinId;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * Returns null until setSystemStatusBar is called, because the field has no default.
     */
    public String getSystemStatusBar() {
        return systemStatusBar;
    }

    public void setSystemStatusBar(String systemStatusBar) {
        this.systemStatusBar = systemStatusBar;
    }

    public String getBottomBackGround() {
        return bottomBackGround;
    }

    public void setBottomBackGround(String bottomBackGround) {
        this.bottomBackGround = bottomBackGround;
    }

    public String getHomeUnselectedPic() {
        return homeUnselectedPic;
    }

    public void setHomeUnselectedPic(String homeUnselectedPic) {
        this.homeUnselectedPic = homeUnselectedPic;
    }

    public String getHomeSelectedPic() {
        return homeSelectedPic;
    }

    public void setHomeSelectedPic(String homeSelectedPic) {
        this.homeSelectedPic = homeSelectedPic;
    }

    public String getCommunitySelectedPic() {
        return communitySelectedPic;
    }

    public void setCommunitySelectedPic(String communitySelectedPic) {
        this.communitySelectedPic = communitySelectedPic;
    }

    public String getCommunityUnselectedPic() {
        return communityUnselectedPic;
    }

    public void setCommunityUnselectedPic(String communityUnselectedPic) {
        this.communityUnselectedPic = communityUnselectedPic;
    }

    public String getOrderSelectedPic() {
        return orderSelectedPic;
    }

    public void setOrderSelectedPic(String orderSelectedPic) {
        this.orderSelectedPic = orderSelectedPic;
    }

    public String getOrderUnselectedPic() {
        return orderUnselectedPic;
    }

    public void setOrderUnselectedPic(String orderUnselectedPic) {
        this.orderUnselectedPic = orderUnselectedPic;
    }

    public String getMineSelectedPic() {
        return mineSelectedPic;
    }

    public void setMineSelectedPic(String mineSelectedPic) {
        this.mineSelectedPic = mineSelectedPic;
    }

    public String getMineUnselectedPic() {
        return mineUnselectedPic;
    }

    public void setMineUnselectedPic(String mineUnselectedPic) {
        this.mineUnselectedPic = mineUnselectedPic;
    }

    /**
     * Like every setter here, it overwrites the field with no null check, so passing null clears
     * the stored icon.
     */
    public void setCartSelectedPic(String cartSelectedPic) {
        this.cartSelectedPic = cartSelectedPic;
    }

    public String getCartSelectedPic() {
        return cartSelectedPic;
    }

    public void setCartUnselectedPic(String cartUnselectedPic) {
        this.cartUnselectedPic = cartUnselectedPic;
    }

    public String getCartUnselectedPic() {
        return cartUnselectedPic;
    }
}

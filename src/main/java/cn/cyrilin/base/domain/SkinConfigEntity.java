/*
 * Skin settings: header, status bar and bottom background values plus selected and unselected
 * pictures for four tabs, inactive with skinId -1 by default.
 */
package cn.cyrilin.base.domain;

public class SkinConfigEntity {
    public boolean isActive = false;
    public String header;
    public String systemStatusBar;
    public String bottomBackGround;
    public String homeSelectedPic;
    public String homeUnselectedPic;
    public String communitySelectedPic;
    public String communityUnselectedPic;
    public String orderSelectedPic;
    public String orderUnselectedPic;
    public String mineSelectedPic;
    public String mineUnselectedPic;
    public int skinId = -1;

}

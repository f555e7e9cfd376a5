/*
 * Tab bar look for a time window: header and status bar colors default to #000000, with pictures
 * for four tabs, a bottom color, start and end times and an activity flag.
 */
package cn.cyrilin.base.domain;

public class TabBarDataEntity {
    public String header = "#000000";
    public String systemStatusBar = "#000000"; //系统状态栏颜色
    public String homeSelectedPic;
    public String homeUnselectedPic;
    public String communitySelectedPic;
    public String communityUnselectedPic;
    public String orderSelectedPic;
    public String orderUnselectedPic;
    public String mineSelectedPic;
    public String mineUnselectedPic;
    public String bottomBackGround;//底部tab底色
    public long startTime;
    public long endTime;
    public boolean activity;//是否活动TAB
}

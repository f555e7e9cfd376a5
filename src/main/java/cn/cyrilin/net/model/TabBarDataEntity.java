/*
 * Tab bar appearance settings: header and systemStatusBar default to "#000000", and the other
 * fields stay null or zero until set. options lists each tab's name, colors, and 2x and 3x images
 * for the selected and unselected states.
 */
package cn.cyrilin.net.model;

import java.util.List;

public class TabBarDataEntity {
    public String header="#000000";
    public String background;
    public String systemStatusBar="#000000";
    public String updateTime;
    public long startTime;
    public long endTime;
    public boolean activity;
    public int version;
    public List<OptionsEntity> options;
    public static class OptionsEntity {
        public String unselectedPic2x;
        public String unselectedPic3x;
        public String unselectedColor;
        public String selectedPic2x;
        public String selectedPic3x;
        public String selectedColor;
        public String name;
    }
}

package cn.cyrilin.base.utils;

import android.graphics.Color;

import com.renvazo.widget.model.TabBarSkinConfig;

/**
 * Holds the tab bar skin in memory only; it is not written to preferences and is lost when the
 * process ends.
 */
public class SettingsSkinConfig extends Settings {

    private static TabBarSkinConfig tabBarSkinConfig;

    public static void setSkinConfig(TabBarSkinConfig tabBarSkinConfig) {
        SettingsSkinConfig.tabBarSkinConfig = tabBarSkinConfig;
    }

    public static TabBarSkinConfig getConfig() {
        return tabBarSkinConfig;
    }

    /**
     * Both bar colors are fixed to white whatever skin is set.
     */
    public static int getActionBarColor() {
        return Color.WHITE;
    }

    public static int getStatusBarColor() {
        return Color.WHITE;
    }
}

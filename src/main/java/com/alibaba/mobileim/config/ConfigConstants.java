/*
 * Constants for cloud configuration: the enable and disable flag values, the preferences file
 * name, the names of the config files, and the keys read from them. getConfigFileNames chooses
 * which config files apply to an app id.
 */
package com.alibaba.mobileim.config;

import java.util.ArrayList;
import java.util.List;

public class ConfigConstants {
    /**
     * ConfigUtils compares stored config values with this constant without regard to case.
     */
    public static final String ENABLE = "1";
    public static final String DISABLE = "0";

    /**
     * Preferences file in which ConfigManager stores each config under the key user id + file
     * name.
     */
    public static final String CONFIG_SP_NAME = "YWConfigs";
    public static final String CONFIG_ATTR_KEY_SIGN = "config_sign";

    /**
     * im.common always comes first. App ids 1, 2 and 3 each add one more file, and any other id
     * gets im.common alone; for example, appId 2 gives [im.common, wx.common].
     */
    public static List<String> getConfigFileNames(int appId){
    	List<String> fileNames = new ArrayList<>(10);
        fileNames.add(ConfigFileName.IM_CONFIG);

        switch (appId){

            case 1:{
            	fileNames.add(ConfigFileName.QN_COMMON);
            	break;
            }

            case 2:{
            	fileNames.add(ConfigFileName.WX_CONFIG);
            	break;
            }

            case 3:{
            	fileNames.add(ConfigFileName.TB_CONFIG);
            	break;
            }
        }

        return fileNames;
    }

    public interface ConfigFileName{
        public static final String IM_CONFIG = "im.common";
        public static final String QN_COMMON = "qn.common";
        public static final String WX_CONFIG = "wx.common";
        public static final String TB_CONFIG = "tb.common";
    }

    public interface ConfigKeys {
        public static final String ENABLE_DRAWER = "enable_drawer";
        public static final String ENABLE_DYNAMIC_CARD = "enable_dynamic_card";
        public static final String ENABLE_WITHDRAW = "enable_withdraw";
        public static final String ENABLE_AUDIO2TEXT = "enable_audio2text";
        public static final String CLOUD_REQUEST_BUG_FIX1 = "CLOUD_REQUEST_BUG_FIX1";
        public static final String MSG_READ_OPEN_TIME = "MSG_READ_OPEN_TIME";//开启消息已接收真实到达结束时间
        public static final String ENABLE_MSGREADED = "enable_msg_readed";//开启消息已接收
        public static final String ENABLE_DIAGNOSE = "enable_diagnose";//开启诊断分析功能
    }
}

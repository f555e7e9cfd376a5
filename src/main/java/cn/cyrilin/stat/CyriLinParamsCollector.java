/*
 * Extends the common collector so that each record passed to doExtendCollect gains the current
 * city code, the user id and the GPS city from settings.
 */
package cn.cyrilin.stat;

import android.content.Context;

import cn.cyrilin.base.utils.Settings;

import com.common.stat.collector.CommonCollector;
import com.common.stat.model.StatRecordBean;

public class CyriLinParamsCollector extends CommonCollector {

    private static CyriLinParamsCollector instance;

    public CyriLinParamsCollector() {
        instance = this;
    }

    /**
     * The static instance is the most recently constructed collector; calling this before any
     * collector is constructed throws NullPointerException.
     */
    public static void setStartup_Type(String value) {
        instance.setStartUpType(value);
    }

    @Override
    public StatRecordBean doExtendCollect(Context context, StatRecordBean bean) {
        bean.city = Settings.getCurrentCityCode();
        bean.user_id = Settings.getUserId();
        bean.gpsCity = SettingsLocation.getGpsCity();
        return bean;
    }
}

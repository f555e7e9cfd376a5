/*
 * Reads the home-page JSON cached in preferences under a key built from the current city code and
 * parses it into HomePageData. HomePageWidget values are decoded by WidgetJsonDeserializer. It
 * returns null when nothing is stored or the JSON is malformed.
 */
package cn.cyrilin.home.action;

import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.renvazo.net.WidgetJsonDeserializer;
import com.renvazo.widget.model.HomePageData;
import com.renvazo.widget.model.HomePageWidget;

/**
 * 根据city来获取该city缓存的首页信息
 */
public class HomeAction extends HAbstractAction<HomePageData> {

    @Override
    public HomePageData action() {
        // Each city has its own cache key; for example, city code 110000 gives
        // new_mofang_homepage110000.
        String sharedPreferenceName = "new_mofang_homepage" + Settings.getCurrentCityCode();
        String json = ExpandSettings.getPrefs().getString(sharedPreferenceName, "");
        HomePageData homePageData = null;
        // A missing or empty entry skips parsing and leaves the result null.
        if (StringUtil.isNotEmpty(json)) {
            Gson gson = null;
            try {
                GsonBuilder builder = new GsonBuilder();
                builder.registerTypeAdapter(HomePageWidget.class, new WidgetJsonDeserializer());
                builder.serializeNulls();
                gson = builder.create();
                homePageData = gson.fromJson(json, HomePageData.class);
            } catch (JsonSyntaxException e) {
                LogUtils.e(e.getMessage());
                homePageData = null;
            }
        }
        return homePageData;
    }
}

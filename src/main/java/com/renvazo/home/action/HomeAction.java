/*
 * Rebuilds the home page from a JSON snapshot kept in preferences, for a router action. The stored
 * text is parsed with Gson into a Page, using a custom deserializer for Layout values, and null
 * stands for no usable snapshot.
 */
package com.renvazo.home.action;

import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.home.model.LayoutJsonDeserializer;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.renvazo.widget.Page;
import com.renvazo.widget.layout.Layout;

public class HomeAction extends HAbstractAction<Page> {

    @Override
    public Page action() {
        // Appending the current city code keeps one snapshot per city; the empty default means
        // nothing is stored for it.
        String homepage = ExpandSettings.getPrefs().getString("homepage" + Settings.getCurrentCityCode(), "");
        Page page = null;
        if (StringUtil.isNotEmpty(homepage)) {
            try {
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(Layout.class, new LayoutJsonDeserializer());
                gsonBuilder.serializeNulls();
                Gson gson = gsonBuilder.create();
                page = gson.fromJson(homepage, Page.class);
            } catch (JsonSyntaxException e) {
                LogUtils.e(e.getMessage());
            }
        }
        return page;
    }
}

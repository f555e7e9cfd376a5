package cn.cyrilin.base.utils;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.renvazo.base.model.CategoryTypeItemData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.search.model.SuggestWord;

/**
 * Values kept between starts under the ExpandSettings keys: the search box's suggested word (per
 * city), the home category tabs, and the latest update check.
 */
public class SpTempUtils {

    private static SharedPreferences prefs() {
        return ExpandSettings.getPrefs();
    }

    /** The suggested word for the current city; null when none is stored. */
    public static SuggestWord getSuggestWord() {
        String json = prefs().getString(ExpandSettings.KEY_SUGGESTWORD + Settings.getCurrentCityCode(), "");
        return StringUtil.toObject(json, SuggestWord.class);
    }

    /** Stores the suggested word for the current city; null clears it. */
    public static void saveSuggestWord(SuggestWord word) {
        prefs().edit().putString(ExpandSettings.KEY_SUGGESTWORD + Settings.getCurrentCityCode(),
                word == null ? "" : StringUtil.toJson(word)).apply();
    }

    /** The stored category tabs; an empty list when none are stored. */
    public static List<CategoryTypeItemData> getCategoryTypeList() {
        String json = prefs().getString(ExpandSettings.KEY_CATEGORY_TYPE_LIST, "");
        CategoryTypeItemData[] items = StringUtil.toObject(json, CategoryTypeItemData[].class);
        return items == null ? new ArrayList<CategoryTypeItemData>() : new ArrayList<>(Arrays.asList(items));
    }

    /** Stores the category tabs; an empty or null list keeps what is stored. */
    public static void saveCategoryTypeList(List<CategoryTypeItemData> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        prefs().edit().putString(ExpandSettings.KEY_CATEGORY_TYPE_LIST, new Gson().toJson(items)).apply();
    }

    /** Stores the result of the latest update check; null clears it. */
    public static void saveUpdateInfo(Object updateBean) {
        prefs().edit().putString(ExpandSettings.KEY_UPDATEINFO,
                updateBean == null ? "" : StringUtil.toJson(updateBean)).apply();
    }

    /** Stores the update the user last saw; null clears it. */
    public static void saveLastUpdateInfo(Object updateBean) {
        prefs().edit().putString(ExpandSettings.KEY_LAST_UPDATE_INFO,
                updateBean == null ? "" : StringUtil.toJson(updateBean)).apply();
    }
}

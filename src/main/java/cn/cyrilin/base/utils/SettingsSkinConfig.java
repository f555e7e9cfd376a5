/*
 * Adds skin state on top of Settings' preference helpers. It keeps an in-memory tab bar config
 * that is set and read within the process and never persisted, fixed white bar colours, and
 * per-user JSON for the applied skin and the downloaded skin ids. Setting or clearing the applied
 * skin posts "_action_update_skin" on EventBus. getPersonSkinData lets an active default skin,
 * stored under a global key, override the user's own choice.
 */
package cn.cyrilin.base.utils;

import android.graphics.Color;

import cn.cyrilin.base.MessageEvent;
import cn.cyrilin.base.domain.SkinConfigEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvazo.widget.model.TabBarSkinConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SettingsSkinConfig extends Settings {

    /**
     * Static and not saved, so it is null until setSkinConfig runs in this process.
     */
    private static TabBarSkinConfig tabBarSkinConfig;

    public static void setSkinConfig(TabBarSkinConfig tabBarSkinConfig) {
        SettingsSkinConfig.tabBarSkinConfig = tabBarSkinConfig;
    }

    public static TabBarSkinConfig getConfig() {
        return tabBarSkinConfig;
    }

    public static int getActionBarColor() {
        return Color.WHITE;
    }

    public static int getStatusBarColor() {
        return Color.WHITE;
    }

    // The skin of the skin mall that the user applied, and the skins downloaded, kept per user.
    private static final String _DEFAULT_CURRENT_SKIN = "_default_current_skin";
    private static final String _PERSON_CURRENT_SKIN = "_person_current_skin";
    /**
     * The same key string as the field of the same name in Settings, which this private field
     * hides.
     */
    private static final String _DOWNLOAD_SKINID = "_download_skinid";

    public static void setPersonSkinData(SkinConfigEntity skin) {
        if (skin != null) {
            // saveString returns false when the JSON is unchanged, so reapplying the same skin
            // posts no update event.
            if (saveString(_PERSON_CURRENT_SKIN + getUserId(), new Gson().toJson(skin))) {
                EventBus.getDefault().post(new MessageEvent("_action_update_skin"));
            }
        } else {
            // Clearing bypasses saveString and always posts the event.
            getPrefs().edit().putString(_PERSON_CURRENT_SKIN + getUserId(), "").apply();
            EventBus.getDefault().post(new MessageEvent("_action_update_skin"));
        }
    }

    /** An active default skin wins over the user's own; else the user's, or null. */
    public static SkinConfigEntity getPersonSkinData() {
        SkinConfigEntity data = fromJson(getString(_DEFAULT_CURRENT_SKIN));
        if (data == null || !data.isActive) {
            data = fromJson(getString(_PERSON_CURRENT_SKIN + getUserId()));
        }
        return data;
    }

    /** The id of the user's applied skin, -1 when none. */
    public static int getUsingSkinId() {
        // Reads only the user's own skin and ignores the default skin that getPersonSkinData
        // prefers.
        SkinConfigEntity item = fromJson(getString(_PERSON_CURRENT_SKIN + getUserId()));
        return item == null ? -1 : item.skinId;
    }

    public static void saveDownloadSkinId(int id) {
        List<Integer> list = getDownloadSkinId();
        // Example: stored [3] and id 5 gives [3,5]; id 3 again keeps [3], and saveString skips the
        // write.
        if (!list.contains(id)) {
            list.add(id);
        }
        saveString(_DOWNLOAD_SKINID + getUserId(), new Gson().toJson(list));
    }

    public static List<Integer> getDownloadSkinId() {
        String s = getString(_DOWNLOAD_SKINID + getUserId());
        if (StringUtil.isEmpty(s)) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(s, new TypeToken<List<Integer>>() {
        }.getType());
    }

    private static SkinConfigEntity fromJson(String json) {
        // Empty JSON, including a cleared entry, maps to null.
        return StringUtil.isEmpty(json) ? null : new Gson().fromJson(json, SkinConfigEntity.class);
    }
}

/*
 * Stores the auth page's look options as name/value pairs. Each Builder setter puts its argument
 * under a fixed key; pairs such as a privacy name and URL go in as one array. A later call with
 * the same key replaces the earlier value, and addCustomView appends to a list in call order.
 * build copies both into new unmodifiable collections, so later Builder calls don't change a
 * config already built. getOption reads a value back by key and gives null for a key that was
 * never set.
 */
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the one-key login SDK com.chuanglan.shanyan_sdk: the look of the auth page. The
 * builder keeps every option by name; the custom views keep their click callbacks.
 */
public class ShanYanUIConfig {

    /** A view the app adds to the auth page. */
    public static class CustomView {
        public final View view;
        public final boolean finishOnClick;
        public final boolean onTitleBar;
        public final ShanYanCustomInterface listener;

        CustomView(View view, boolean finishOnClick, boolean onTitleBar, ShanYanCustomInterface listener) {
            this.view = view;
            this.finishOnClick = finishOnClick;
            this.onTitleBar = onTitleBar;
            this.listener = listener;
        }
    }

    private final Map<String, Object> options;
    private final List<CustomView> customViews;

    private ShanYanUIConfig(Builder builder) {
        options = Collections.unmodifiableMap(new LinkedHashMap<>(builder.options));
        customViews = Collections.unmodifiableList(new ArrayList<>(builder.customViews));
    }

    public Object getOption(String name) {
        return options.get(name);
    }

    public static class Builder {
        private final Map<String, Object> options = new LinkedHashMap<>();
        private final List<CustomView> customViews = new ArrayList<>();

        private Builder put(String name, Object value) {
            options.put(name, value);
            return this;
        }

        public Builder setNavColor(int color) { return put("navColor", color); }
        public Builder setNavText(String text) { return put("navText", text); }
        public Builder setNavTextColor(int color) { return put("navTextColor", color); }
        public Builder setAuthNavHidden(boolean hidden) { return put("authNavHidden", hidden); }
        public Builder setAuthBGImgPath(Drawable drawable) { return put("authBGImg", drawable); }
        public Builder setLogoImgPath(Drawable drawable) { return put("logoImg", drawable); }
        public Builder setLogoWidth(int width) { return put("logoWidth", width); }
        public Builder setLogoHeight(int height) { return put("logoHeight", height); }
        public Builder setLogoOffsetY(int offsetY) { return put("logoOffsetY", offsetY); }
        public Builder setLogoHidden(boolean hidden) { return put("logoHidden", hidden); }
        public Builder setNumberColor(int color) { return put("numberColor", color); }
        public Builder setNumFieldOffsetY(int offsetY) { return put("numFieldOffsetY", offsetY); }
        public Builder setNumFieldWidth(int width) { return put("numFieldWidth", width); }
        public Builder setNumberSize(int size) { return put("numberSize", size); }
        public Builder setSloganTextColor(int color) { return put("sloganTextColor", color); }
        public Builder setSloganTextSize(int size) { return put("sloganTextSize", size); }
        public Builder setSloganOffsetY(int offsetY) { return put("sloganOffsetY", offsetY); }
        public Builder setLogBtnText(String text) { return put("logBtnText", text); }
        public Builder setLogBtnTextColor(int color) { return put("logBtnTextColor", color); }
        public Builder setLogBtnImgPath(Drawable drawable) { return put("logBtnImg", drawable); }
        public Builder setLogBtnOffsetY(int offsetY) { return put("logBtnOffsetY", offsetY); }
        public Builder setLogBtnTextSize(int size) { return put("logBtnTextSize", size); }
        public Builder setLogBtnHeight(int height) { return put("logBtnHeight", height); }
        public Builder setLogBtnWidth(int width) { return put("logBtnWidth", width); }
        public Builder setAppPrivacyOne(String name, String url) { return put("appPrivacyOne", new String[]{name, url}); }
        public Builder setAppPrivacyTwo(String name, String url) { return put("appPrivacyTwo", new String[]{name, url}); }
        public Builder setAppPrivacyColor(int baseColor, int linkColor) { return put("appPrivacyColor", new int[]{baseColor, linkColor}); }
        public Builder setPrivacyOffsetBottomY(int offsetY) { return put("privacyOffsetBottomY", offsetY); }
        public Builder setPrivacyTextSize(int size) { return put("privacyTextSize", size); }
        public Builder setCheckBoxHidden(boolean hidden) { return put("checkBoxHidden", hidden); }
        public Builder setOperatorPrivacyAtLast(boolean atLast) { return put("operatorPrivacyAtLast", atLast); }
        public Builder setcheckBoxOffsetXY(int x, int y) { return put("checkBoxOffsetXY", new int[]{x, y}); }
        public Builder setPrivacyCustomToast(Toast toast) { return put("privacyCustomToast", toast); }
        public Builder setPrivacyState(boolean checked) { return put("privacyState", checked); }

        public Builder addCustomView(View view, boolean finishOnClick, boolean onTitleBar, ShanYanCustomInterface listener) {
            customViews.add(new CustomView(view, finishOnClick, onTitleBar, listener));
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}

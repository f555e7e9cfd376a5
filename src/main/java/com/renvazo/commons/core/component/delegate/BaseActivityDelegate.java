package com.renvazo.commons.core.component.delegate;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.renvazo.commons.core.component.BaseActivity;
import com.renvazo.commons.core.utils.StatusBarCompat;

/**
 * What the app decides for every {@link BaseActivity}: the status bar's style and background
 * (an activity's own preferredStatusBar* overrides win over these).
 */
public class BaseActivityDelegate {
    protected final BaseActivity activity;

    public BaseActivityDelegate(@NonNull BaseActivity activity) {
        this.activity = activity;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public int preferredStatusBarStyle() {
        return StatusBarCompat.STATUS_BAR_STYLE_DARK_CONTENT;
    }

    public int preferredStatusBarBackgroundColor() {
        return Color.WHITE;
    }
}

/*
 * Static holders that share one Context and Application across the app.
 */
package com.ixtefen.hotfix.util;

import android.app.Application;
import android.content.Context;

public class SampleApplicationContext {
    public static Context context;

    public static Application application;
}

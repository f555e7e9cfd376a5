package com.renvazo.commons.core;

import android.app.Application;
import android.content.Context;

import com.renvazo.commons.core.component.delegate.DelegateFactory;

/**
 * Entry of the shared core: keeps the application context for the core's utilities and the factory
 * the base components ask for their delegates.
 */
public final class CommonsCore {
    private static Application sApplication;

    private CommonsCore() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static Context getContext() {
        return sApplication;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static void setComponentDelegateFactory(DelegateFactory.IFactory factory) {
        DelegateFactory.setFactory(factory);
    }
}

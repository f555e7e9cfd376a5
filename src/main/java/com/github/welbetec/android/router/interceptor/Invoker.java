/*
 * Keeps the url and extras of a page open that was put off for login, as a Parcelable, so it can
 * pass between pages in an Intent and be replayed later through the router.
 */
package com.github.welbetec.android.router.interceptor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.github.welbetec.android.router.HRouter;

/**
 * A page open that waited for login: carried to the login page as the extra "invoker", which calls
 * {@link #invoke(Context)} after signing in.
 */
public class Invoker implements Parcelable {
    private final String url;
    private final Bundle bundle;

    public Invoker(String url, Bundle bundle) {
        this.url = url;
        this.bundle = bundle;
    }

    /**
     * Reads fields in the same order writeToParcel writes them, string first and then bundle;
     * changing one order without the other breaks reading.
     */
    protected Invoker(Parcel in) {
        url = in.readString();
        bundle = in.readBundle(getClass().getClassLoader());
    }

    public String getUrl() {
        return url;
    }

    /**
     * Replays the open with the saved url and bundle through HRouter.open, the same call a normal
     * page open uses.
     */
    public void invoke(Context context) {
        HRouter.open(context, url, bundle);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeBundle(bundle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this creator so Android can rebuild an Invoker from an Intent extra.
     */
    public static final Creator<Invoker> CREATOR = new Creator<Invoker>() {
        @Override
        public Invoker createFromParcel(Parcel in) {
            return new Invoker(in);
        }

        @Override
        public Invoker[] newArray(int size) {
            return new Invoker[size];
        }
    };
}

package com.renvazo.community;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.utils.Settings;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import stubs.server.StubServer;

/** What the community screen tests share: signing the seed user in, waiting, results, list rows. */
public final class CommunityTestSupport {
    private CommunityTestSupport() {
    }

    /** Signs in user 10001 on the server and in the app (the test's own call). */
    public static void signIn() {
        Map<String, Object> user = StubServer.store().findFirst("users", "userId", "10001");
        Map<String, Object> token = new HashMap<>();
        token.put("token", "community-test-token");
        StubServer.store().update("users", user.get("id"), token);
        Settings.setToken("community-test-token");
        Settings.setUserId("10001");
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Hands a screen what a screen it started for a result gives back. */
    public static void result(Activity activity, int requestCode, Intent data) throws Exception {
        Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        m.setAccessible(true);
        m.invoke(activity, requestCode, Activity.RESULT_OK, data);
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row at a position, after laying the list out on a phone-sized screen. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}

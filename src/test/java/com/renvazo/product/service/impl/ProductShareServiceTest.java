/*
 * Opens the product page for P1001 against the stub server and walks the share path in order:
 * share button, share panel dialog, QR card dialog, Weibo tile, then the started Weibo share
 * activity. Each dialog is found through ShadowDialog's latest dialog. Each tile is found by its
 * label with item, which hands back the view that takes the click. The test ends by checking the
 * picture file whose path the Weibo intent carries.
 */
package com.renvazo.product.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.R;
import cn.cyrilin.WBSharedActivity;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.product.activity.ProductDetailNewActivity;
import com.renvazo.product.fragment.ProductQrCodeDialog;
import com.renvazo.product.fragment.ProductShareDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.Supplier;

import stubs.server.StubServer;

/**
 * The product page's share button (storage granted and mounted, where the poster is saved): the
 * share panel's QR code opens the poster card, and its Weibo channel has ProductShareService draw the
 * poster to a picture that the Weibo share screen is handed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProductShareServiceTest {

    @Before
    public void startServer() {
        // Clears saved settings so no state from an earlier test carries over.
        Settings.getPrefs().edit().clear().commit();
        StubServer.start(18080);
    }

    @After
    public void stopServer() {
        // Stops the server so the port is free for the next test.
        StubServer.stop();
    }

    /**
     * Polls like the waits in the other tests here, but sleeps 50 ms and does no final idle. It
     * returns the first non-null value, or null after 20 seconds.
     */
    private static <T> T waitFor(Supplier<T> found) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        T value = found.get();
        while (value == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            value = found.get();
        }
        return value;
    }

    /**
     * Searches depth-first for a TextView whose text equals title, looking inside each child group
     * before the child itself. It returns the TextView if it has its own click listener, and
     * otherwise its direct parent. For example, a tile group holding an icon and a label, with the
     * listener on the group, gives back the group. It returns null when no label matches, so the
     * caller's performClick would throw.
     */
    private static View item(ViewGroup parent, String title) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            View found = child instanceof ViewGroup ? item((ViewGroup) child, title) : null;
            if (found != null) return found;
            if (child instanceof TextView && title.equals(((TextView) child).getText().toString())) {
                return child.hasOnClickListeners() ? child : parent;
            }
        }
        return null;
    }

    @Test
    public void qrPosterSharedToWeiboIsDrawnToAPng() throws Exception {
        // Both the storage state and the permission are set on Robolectric's shadows before the
        // page starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bundle args = new Bundle();
        args.putString("productId", "P1001");
        HRouter.open(RuntimeEnvironment.getApplication(), Utils.open("app/product/detail"), args);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(ProductDetailNewActivity.class, intent).setup().get();
        // Waits only until the list has any row, taken as the detail having loaded; the return
        // value is not used.
        waitFor(() -> {
            RecyclerView rv = page.findViewById(R.id.mProductDetailRv);
            return rv != null && rv.getChildCount() > 0 ? rv : null;
        });

        page.findViewById(R.id.mPdShareIv).performClick();
        // The latest dialog counts only once it is the share panel, so an earlier dialog is passed
        // over.
        Dialog panel = waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProductShareDialog ? ShadowDialog.getLatestDialog() : null);
        // Puts the latest toast text in the message, so a failure shows what the page reported
        // instead.
        assertNotNull("share panel: " + ShadowToast.getTextOfLatestToast(), panel);
        item((ViewGroup) panel.getWindow().getDecorView(), "二维码").performClick();
        Dialog card = waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProductQrCodeDialog ? ShadowDialog.getLatestDialog() : null);
        assertNotNull("QR card: " + ShadowToast.getTextOfLatestToast(), card);
        item(card.findViewById(R.id.share_groups_layout), "微博").performClick();
        // getNextStartedActivity removes each intent it returns, so the first activity started
        // after the tap is the one checked.
        Intent weibo = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNotNull("no Weibo share started", weibo);
        assertEquals(WBSharedActivity.class.getName(), weibo.getComponent().getClassName());
        // the poster ProductShareService drew, saved as a picture
        File poster = new File(weibo.getStringExtra("imgAbsPath"));
        assertTrue(poster.getName().endsWith(".png"));
        // File.length() is 0 for a missing file, so this check also shows the file was written.
        assertTrue(poster.length() > 0);
    }
}

/*
 * The first test replaces the media store with a provider that holds one fresh screenshot and
 * creates the main activity to get the service's start intent. It starts the service, brings the
 * activity to the front and reports it as the top task. A media change must then start the share
 * screen with the picture's path. The second test opens the share screen on a blank PNG. Its
 * WeChat friends button must be laid out and labelled, and the screen must stay open. tearDown
 * turns the debug flag back off.
 */
package cn.cyrilin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.home.activity.MainActivity;

import com.renvazo.share.ui.ScreenShotShareActivity;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** In a debugging build a screenshot taken while the app is in front opens the share screen with it. */
@RunWith(RobolectricTestRunner.class)
public class ScreenShotServiceTest {

    /**
     * The path the provider returns and the share screen must receive as imagePath.
     */
    static final String SHOT = "/sdcard/Pictures/Screenshots/Screenshot_20261214.png";

    /** The device's media store, holding one screenshot just taken. */
    public static class MediaStoreWithShot extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor takes whatever columns the caller asks for. The row puts the path first
            // and the current time in seconds second, so the shot looks just taken.
            // MatrixCursor.addRow throws if the projection does not have exactly two columns.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{SHOT, System.currentTimeMillis() / 1000});
            return c;
        }
        /**
         * The remaining provider methods do nothing and return null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @After
    public void tearDown() {
        BaseApplication.IS_DEBUG = false;
    }

    @Test
    public void screenshotOpensTheShareScreen() {
        BaseApplication.IS_DEBUG = true;
        // Registering under the media store's authority sends queries for media URIs to this
        // provider.
        Robolectric.setupContentProvider(MediaStoreWithShot.class, MediaStore.AUTHORITY);
        // The main page starts the service as it is created; the service listens once the app is in front.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
        Intent started = null;
        // Scans every started service and keeps the last intent whose component is
        // ScreenShotService. If the main activity never started it, the value stays null and the
        // assert fails.
        for (Intent service : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (ScreenShotService.class.getName().equals(service.getComponent().getClassName())) {
                started = service;
            }
        }
        assertNotNull(started);
        // Robolectric only records startService, so the captured intent is fed to a real service
        // instance here.
        Robolectric.buildService(ScreenShotService.class, started).create().startCommand(0, 1);
        // Takes the activity through start, post-create, resume and visible, the lifecycle of a
        // screen coming to the front.
        Activity screen = main.start().postCreate(null).resume().visible().get();
        ShadowLooper.idleMainLooper();
        // Clears the activity starts recorded so far, so getNextStartedActivity below sees only a
        // start caused by the screenshot.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // A task list whose top activity is this screen lets any code that asks ActivityManager
        // for the front task find the app there.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(screen, screen.getClass());
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(top));

        // Notifies a change to external images, as a new screenshot would. The looper run then
        // lets an observer query the provider and react.
        screen.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ScreenShotShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SHOT, next.getStringExtra("imagePath"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the share image decodes the launcher logo
    public void shareScreenOffersItsLabelledChannels() throws Exception {
        // A real 360x640 PNG on disk gives the share screen an image it can decode.
        java.io.File shot = java.io.File.createTempFile("Screenshot_", ".png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(360, 640, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", shot);
        // as ScreenShotService opens it for a screenshot just taken
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenShotShareActivity.class)
                .putExtra("imagePath", shot.getAbsolutePath());
        // setup runs create, start, post-create, resume and visible. Idling the looper then runs
        // posted layout work, so view sizes are set.
        ScreenShotShareActivity a = Robolectric.buildActivity(ScreenShotShareActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        android.widget.TextView weixin = a.findViewById(com.renvazo.share.R.id.share_weixin);
        // A width and height above zero show the button was measured and laid out, not just
        // inflated.
        assertTrue(weixin.getWidth() > 0 && weixin.getHeight() > 0);
        assertEquals("微信好友", weixin.getText().toString());
        // the screenshot with its QR code and logo footer is made, so the screen stays open
        assertTrue(!a.isFinishing());
    }
}

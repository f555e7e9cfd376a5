package cn.cyrilin.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.cyrilin.base.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * While the app is in the foreground (debug builds), the screenshot service opens the share page
 * (hljclient://app/share/screenShot) with each new screenshot's path, once per picture.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenShotServiceTest {

    /** The phone's picture store: the newest picture first. */
    public static class Pictures extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path, System.currentTimeMillis() / 1000});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private boolean debug;

    @Before
    public void setUp() {
        debug = BaseApplication.IS_DEBUG;
        BaseApplication.IS_DEBUG = true;
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName("cn.cyrilin", "cn.cyrilin.home.activity.MainActivity");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
    }

    @After
    public void tearDown() {
        BaseApplication.IS_DEBUG = debug;
    }

    /** The screenshot paths the service asked the router to share. */
    private static List<String> sharesOpened() {
        List<String> paths = new ArrayList<>();
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (started.hasExtra("imagePath")) {
                paths.add(started.getStringExtra("imagePath"));
            }
        }
        // while the profile part's route table (with the share page) is not built, the router
        // says it has no page for the address
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith("no page mapped for hljclient://app/share/screenShot?imagePath=")) {
                paths.add(item.msg.substring(item.msg.indexOf("imagePath=") + 10));
            }
        }
        return paths;
    }

    private static void shoot(String path) {
        Pictures.path = path;
        RuntimeEnvironment.getApplication().getContentResolver()
                .notifyChange(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"), null);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aNewScreenshotOpensTheSharePageOnce() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(ScreenShotService.class).create().startCommand(0, 1);
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("action_app_foreground"));
        ShadowLooper.idleMainLooper();

        shoot("/sdcard/Pictures/Screenshots/Screenshot_20261214.png");
        // the store tells of the same picture again: no second page
        shoot("/sdcard/Pictures/Screenshots/Screenshot_20261214.png");
        // a picture that is no screenshot
        shoot("/sdcard/DCIM/Camera/IMG_0001.jpg");

        List<String> opened = sharesOpened();
        assertEquals(Collections.singletonList("/sdcard/Pictures/Screenshots/Screenshot_20261214.png"), opened);
    }
}

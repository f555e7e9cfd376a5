/*
 * Drives the diary add page end to end under Robolectric against a stub server on port 18080 with
 * a signed-in user. The page is opened through the router the way the notebook list opens it, with
 * notebook code N3001 and a start time in the query. A time is picked from a dialog, text is typed
 * into the rich editor, and a one-image album result is handed in. The test then submits and
 * checks the stored post and the page started after saving. setUp starts the server before each
 * test and tearDown stops it after.
 */
package com.renvazo.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.media.AlbumImageEntity;
import com.renvazo.base.media.AlbumMedia;
import com.renvazo.community.CommunityTestSupport;
import com.renvazo.community.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

/** A diary written from a notebook is stored in that notebook and its post page opens. */
@RunWith(RobolectricTestRunner.class)
public class DiaryAddActivityTest {

    @Before
    public void setUp() {
        // Every assertion below reads this server's store, so it has to be running before the page
        // makes any request.
        StubServer.start(18080);
        CommunityTestSupport.signIn();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Depth-first search in child order that returns the first EditText found, or null when the
     * tree holds none; a nested group is used only when the search below it finds one.
     */
    private static EditText firstEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
            if (child instanceof ViewGroup && firstEditText((ViewGroup) child) != null) {
                return firstEditText((ViewGroup) child);
            }
        }
        return null;
    }

    @Test
    public void diaryIsStoredInItsNotebook() throws Exception {
        // A real JPEG in the app's cache directory, because the album entity below passes the
        // image by file path and not as a bitmap.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "diary.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The 40×30 size matches the width and height set on the album entity further down.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A bare Activity acts as the caller, so the intent the router starts can be read back
        // from its shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // as the notebook list opens it
        HRouter.open(from, Utils.open("app/sns/diary/add") + "?code=N3001&start_date_time=" + (System.currentTimeMillis() - 86400000L * 3));
        // The route query carries code N3001 and a start time three days back: 86400000 ms a day ×
        // 3 = 259200000 ms before now.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(DiaryAddActivity.class.getName(), next.getComponent().getClassName());
        // Built from the router's intent, so the page reads the notebook code and start time from
        // the same extras the app would pass.
        DiaryAddActivity page = Robolectric.buildActivity(DiaryAddActivity.class, next).setup().get();

        page.findViewById(R.id.diary_time_tv).performClick();
        // Tapping the time label shows a dialog, and the latest dialog is that picker; tapping its
        // row 0 picks its first time.
        Dialog times = ShadowDialog.getLatestDialog();
        CommunityTestSupport.row((RecyclerView) times.findViewById(R.id.content_recycler_view), 0).performClick();
        firstEditText((ViewGroup) page.findViewById(R.id.rich_editor)).setText("第三天，颜色还很亮");
        AlbumImageEntity image = new AlbumImageEntity();
        image.setPath(picture.getAbsolutePath());
        image.setWidth(40);
        image.setHeight(30);
        ArrayList<AlbumMedia> images = new ArrayList<>();
        images.add(image);
        // Delivers the album's answer under request code 69, with the image list in the "output"
        // extra.
        CommunityTestSupport.result(page, 69, new Intent().putExtra("output", images));

        // a tap after the time pick's tap: the debounced click listeners take one tap per looper turn
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        page.findViewById(R.id.right_ensure).performClick();
        // The page finishes only after the save succeeds, so the store lookup waits on that.
        CommunityTestSupport.waitFor(page::isFinishing);
        // The post is found by its diaryCode, which is the N3001 passed in the route.
        Map<String, Object> diary = StubServer.store().findFirst("bbs_posts", "diaryCode", "N3001");
        // The failure message carries the latest toast, so a refused save shows the page's own
        // reason.
        assertNotNull("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), diary);
        assertEquals("第三天，颜色还很亮", diary.get("summary"));
        // After saving, the page goes on to the detail page of the new post.
        assertEquals(PostDetailActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Publishes a post from the main page's community tab and checks that the server stores it and
 * that the tab's 美甲 feed (menu 2) grows from two posts to three, with the new post first. The test
 * types a title and body, takes a tag from the real tag picker, and feeds the picker's list and an
 * album image back through onActivityResult by reflection. It uses its own waitFor, result,
 * firstEditText and feed helpers. A second test stops the server first to see the picker's error
 * toast. setUp gives user 10001 a token in the store and sets the same token and user id in
 * Settings, so the app's requests match that user.
 */
package com.renvazo.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.home.activity.MainActivity;

import com.renvazo.base.media.AlbumImageEntity;
import com.renvazo.base.media.AlbumMedia;
import com.renvazo.community.CommunityTestSupport;
import com.renvazo.community.R;
import com.renvazo.community.data.protocol.PostTagForSelectEntity;
import com.renvazo.community.fragment.BbsListFragment;
import com.renvazo.community.fragment.CommunityFragment;
import com.renvazo.profile.ui.MyCollectActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/** A post published from the community tab's publish button is stored by the server and heads the feed of its tag's menu behind the page. */
@RunWith(RobolectricTestRunner.class)
public class PostAddActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        // The seeded user 10001's record gets the token the app will send, and Settings.setToken
        // below sets the same value.
        Map<String, Object> user = StubServer.store().findFirst("users", "userId", "10001");
        Map<String, Object> token = new HashMap<>();
        token.put("token", "post-test-token");
        StubServer.store().update("users", user.get("id"), token);
        // The analytics SDK is set up before Settings.setUserId, which reports the user to it.
        com.renvazo.analytics.sdk.HAnalytics.init(RuntimeEnvironment.getApplication(), "android", false, false);
        Settings.setToken("post-test-token");
        Settings.setUserId("10001");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Polls for up to 15000 ms, draining the main looper and sleeping 20 ms per turn. It returns
     * quietly on timeout, so each caller asserts afterwards. The last idle runs work posted by the
     * final check.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** What the tag picker and the album hand back to the page. */
    private static void result(Activity activity, int requestCode, String key, ArrayList<?> value) throws Exception {
        Intent data = new Intent();
        data.putExtra(key, value);
        // onActivityResult is protected, so it is reached by reflection; invoke still dispatches
        // to the page's own override, with RESULT_OK and the given extra.
        Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        m.setAccessible(true);
        m.invoke(activity, requestCode, Activity.RESULT_OK, data);
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when there is
     * none.
     */
    private static EditText firstEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
            if (child instanceof ViewGroup) {
                EditText found = firstEditText((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The feed of menu 2 (美甲) in the main page's community tab, once it lists count posts; null before. */
    private static RecyclerView feed(MainActivity main, int count) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommunityFragment && f.getView() != null) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    // Only the BbsListFragment with a view and menuId "2" counts. Its list is
                    // returned only when the item count equals count exactly, so a wait for 3 also
                    // fails if a fourth row turns up.
                    if (c instanceof BbsListFragment && c.getView() != null && "2".equals(c.getArguments().getString("menuId"))) {
                        RecyclerView list = c.getView().findViewById(R.id.rcy_content);
                        return list.getAdapter().getItemCount() == count ? list : null;
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void publishedPostHeadsTheFeed() throws Exception {
        // A real JPEG file, since the album entity below points to it by path.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "nails.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // the community tab's feed of 美甲 (menu 2) holds the server's two posts
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Tab index 1 opens the main page on its community tab.
        intent.putExtra("tab_index", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Waits until the 美甲 feed holds exactly the two seeded posts.
        waitFor(() -> feed(main, 2) != null);
        assertNotNull(feed(main, 2));

        // the tab's publish button, then 发帖子 of its menu, opens the publish page
        main.findViewById(R.id.addPostBtn).performClick();
        ((View) MyCollectActivityTest.findText(main.getWindow().getDecorView(), "发帖子").getParent()).performClick();
        // The publish page is built from the intent the main page started after the 发帖子 tap.
        PostAddActivity page = Robolectric.buildActivity(PostAddActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) page.findViewById(R.id.post_title_et)).setText("冬天的酒红色");
        // The body is typed into the rich editor's first EditText, and the assert stops the test
        // early if the editor has none.
        EditText text = firstEditText((ViewGroup) page.findViewById(R.id.rich_editor));
        assertNotNull(text);
        text.setText("酒红色配金箔，很显白");
        // the tag picker (app/post/add/selecttag) hands back the tag tapped among the server's tags
        page.findViewById(R.id.post_label_tips).performClick();
        // The picker is built from the intent the label tap started, so it runs its own request
        // for the server's tags.
        PostSelectTagActivity picker = Robolectric.buildActivity(PostSelectTagActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        ViewGroup chips = picker.findViewById(R.id.tag_area_selected_view);
        // The chips come from the server; the wait ends once both are shown.
        waitFor(() -> chips.getChildCount() == 2);
        assertEquals("日式美甲", ((TextView) chips.getChildAt(0).findViewById(R.id.tag_text)).getText().toString());
        chips.getChildAt(0).performClick();
        picker.findViewById(R.id.right_ensure).performClick();
        // The picker's confirm sets a result whose post_labels list holds the tapped tag, with id
        // 11.
        ArrayList<?> tags = (ArrayList<?>) shadowOf(picker).getResultIntent().getSerializableExtra("post_labels");
        assertEquals("11", ((PostTagForSelectEntity) tags.get(0)).tagId);
        // That list goes back to the page under request code 275, and the album image list goes
        // back under 837.
        result(page, 275, "post_labels", tags);
        AlbumImageEntity image = new AlbumImageEntity();
        image.setPath(picture.getAbsolutePath());
        image.setWidth(40);
        image.setHeight(30);
        ArrayList<AlbumMedia> images = new ArrayList<>();
        images.add(image);
        result(page, 837, "output", images);

        page.findViewById(R.id.submitButton).performClick();
        // The page finishes only once the post is saved, so the store lookup waits for that.
        waitFor(page::isFinishing);
        assertTrue(page.isFinishing());
        // The post is found by its title; its summary has to be the body text typed into the
        // editor.
        Map<String, Object> stored = StubServer.store().findFirst("bbs_posts", "title", "冬天的酒红色");
        assertNotNull(stored);
        assertEquals("酒红色配金箔，很显白", stored.get("summary"));

        // the feed behind the page shows it first, above the two older posts
        waitFor(() -> feed(main, 3) != null);
        // A count of 3 means the feed reloaded with the new post; row 0 shows it first.
        RecyclerView list = feed(main, 3);
        assertNotNull(list);
        assertEquals("冬天的酒红色", ((TextView) CommunityTestSupport.row(list, 0).findViewById(R.id.post_title_tv)).getText().toString());
    }

    @Test
    public void theTagPickerSaysWhenTheTagsCannotBeLoaded() throws Exception {
        // With the server stopped, the picker's tag request fails and the page shows its generic
        // error toast.
        StubServer.stop();
        // Built with no intent, since the picker loads its tags by itself.
        Robolectric.buildActivity(PostSelectTagActivity.class).setup();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("未知异常,请重试", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Exercises the profile page against the stub server. The page is built from the activity class
 * mapped to the profile_info route, or reached by tapping the bonus entry in MainActivity. Results
 * from the favourite-item picker and the signature editor are fed back with receiveResult instead
 * of running those screens. Each test signs in first, then polls with short main-looper idles
 * because loading and saving are asynchronous. Saves are checked directly in StubServer.store() as
 * well as on screen. The signature is also read again by a fresh page instance.
 */
package com.renvazo.profile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.TextView;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.home.activity.MainActivity;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.login.data.api.LoginApi;
import com.renvazo.login.data.protocol.AccountLoginInfo;
import com.renvazo.profile.R;

import common.retrofit.RTHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

/** My profile page from its route: a signature back from the signature editor is saved on the server and shown. */
@RunWith(RobolectricTestRunner.class)
public class ProfileInfoActivityTest {

    @Before
    public void setUp() {
        // Each test runs against its own stub server on port 18080, and tearDown stops it.
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Shared by every test here: blocks on the login answer and stores the token and user id so
     * the page loads the user with userId 10001.
     */
    private static void signIn() {
        Map<String, String> login = new HashMap<>();
        login.put("mobile", "13800000001");
        login.put("password", "demo1234");
        AccountLoginInfo info = RTHttpClient.create(LoginApi.class, Config.USER_CENTER_URL)
                .accountLogin(login).toBlocking().first().data;
        Settings.setToken(info.token);
        Settings.setUserId(info.userId);
    }

    @Test
    public void favouriteItemsOfferTheCategoriesAndThePickIsSaved() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                HRouter.getActivityName("hljclient://app/my/profile_info"));
        ProfileInfoActivity a = Robolectric.buildActivity(ProfileInfoActivity.class, intent).setup().get();
        Intent picker = null;
        long deadline = System.currentTimeMillis() + 10000;
        // the row hands the picker the categories of the user-centre answer once it has come
        while ((picker == null || picker.getSerializableExtra("FAV_ITEM_DATA") == null)
                && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            // Clicks are retried on every pass. A tap before the profile data has arrived gives no
            // intent, or one without FAV_ITEM_DATA, so the loop keeps tapping and popping started
            // intents until one carries the categories.
            a.findViewById(R.id.profile_info_favitem_layout).performClick();
            picker = shadowOf(a).getNextStartedActivity();
        }
        List<?> categories = (List<?>) picker.getSerializableExtra("FAV_ITEM_DATA");
        // The picker must receive exactly as many categories as the fav_categories collection
        // holds.
        assertEquals(StubServer.store().list("fav_categories").size(), categories.size());

        // Simulates the picker returning item 12. The page must save it on the server, where the
        // user record's favoriteItems becomes the string [12].
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("select_item", "12"));
        deadline = System.currentTimeMillis() + 10000;
        // Waits on the server record itself, not the screen, since this selection is checked only
        // through the store.
        while (!"[12]".equals(StubServer.store().findFirst("users", "userId", "10001").get("favoriteItems"))
                && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("[12]", StubServer.store().findFirst("users", "userId", "10001").get("favoriteItems"));
    }

    @Test
    public void bonusEntryShowsTheCouponAndTheStepsDone() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                HRouter.getActivityName("hljclient://app/my/profile_info"));
        ProfileInfoActivity a = Robolectric.buildActivity(ProfileInfoActivity.class, intent).setup().get();
        TextView done = a.findViewById(R.id.num_has_done);
        long deadline = System.currentTimeMillis() + 10000;
        // An empty counter means the profile has not loaded yet, and any non-empty text ends the
        // wait.
        while (done.getText().length() == 0 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // the seeded user has an avatar and a gender: two of the six items
        assertEquals("2/6", done.getText().toString());
        assertEquals("女", ((TextView) a.findViewById(R.id.profile_info_gender_tv)).getText().toString());
        // The tip text is asserted exactly: 完善6项信息领10元红包～.
        assertEquals("完善6项信息领10元红包～", ((TextView) a.findViewById(R.id.profile_bonus_tips)).getText().toString());
        android.view.View entry = a.findViewById(R.id.bonus_info_view);
        // A height above zero rules out an entry that is visible but collapsed.
        assertTrue(entry.isShown() && entry.getHeight() > 0);
    }

    @Test
    public void editedSignatureReachesTheServer() throws Exception {
        signIn();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                HRouter.getActivityName("hljclient://app/my/profile_info"));
        ProfileInfoActivity a = Robolectric.buildActivity(ProfileInfoActivity.class, intent).setup().get();
        // Tapping the signature row must start ProfileUserSignActivity. The editor itself never
        // runs, and its result is delivered by hand below.
        a.findViewById(R.id.profile_info_sign_layout).performClick();
        Intent editor = shadowOf(a).getNextStartedActivity();
        assertNotNull(editor);
        assertEquals(ProfileUserSignActivity.class.getName(), editor.getComponent().getClassName());

        Intent back = new Intent().putExtra("user_sign", "爱美也爱生活");
        // receiveResult hands RESULT_OK and the user_sign extra to the page as if the editor had
        // just finished.
        shadowOf(a).receiveResult(editor, Activity.RESULT_OK, back);

        long deadline = System.currentTimeMillis() + 10000;
        TextView label = a.findViewById(R.id.user_sign_tv);
        while (!"爱美也爱生活".equals(label.getText().toString()) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // The wait above is on the label. By the time it has changed, the value must also be saved
        // on the user record.
        assertEquals("爱美也爱生活", StubServer.store().findFirst("users", "userId", "10001").get("sign"));
        assertEquals("爱美也爱生活", label.getText().toString());

        // opened again, the page shows the saved signature from the server
        ProfileInfoActivity again = Robolectric.buildActivity(ProfileInfoActivity.class, intent).setup().get();
        // A second instance built from the same intent starts without the first one's local state,
        // so the text it shows must come from its own load.
        TextView shown = again.findViewById(R.id.user_sign_tv);
        deadline = System.currentTimeMillis() + 10000;
        while (!"爱美也爱生活".equals(shown.getText().toString()) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("爱美也爱生活", shown.getText().toString());
        assertTrue(shown.isShown());
    }

    /** From the mine tab: the rows this screen fills, none of the older screen's fields, and the signature in its 个性签名 row, in view. */
    @Test
    public void mineTabOpensTheRowsWithTheSignatureInItsRow() throws Exception {
        signIn();
        // Writes the signature straight into the store, looked up by the record's id, so the page
        // can show it only by reading the server.
        StubServer.store().update("users", StubServer.store().findFirst("users", "userId", "10001").get("id"),
                new HashMap<>(Map.of("sign", "爱美也爱生活")));
        // MainActivity is started with tab_index 4, and the view with id add_profile_get_bonus is
        // then clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab_index", 4)).setup().get();
        main.findViewById(R.id.add_profile_get_bonus).performClick();
        Intent next;
        // Starting MainActivity and the click can queue several intents. This drains them until
        // the ProfileInfoActivity one, and leaves next null if the queue runs out first.
        while ((next = shadowOf(main).getNextStartedActivity()) != null
                && !ProfileInfoActivity.class.getName().equals(next.getComponent().getClassName())) {
            // other screens the start opened
        }
        ProfileInfoActivity a = Robolectric.buildActivity(ProfileInfoActivity.class, next).setup().get();
        TextView sign = a.findViewById(R.id.user_sign_tv);
        long deadline = System.currentTimeMillis() + 10000;
        while (!"爱美也爱生活".equals(sign.getText().toString()) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("爱美也爱生活", sign.getText().toString());
        // assertSame requires the label to be a direct child of the signature row, not placed
        // elsewhere on the page.
        assertSame(a.findViewById(R.id.profile_info_sign_layout), sign.getParent());
        // getGlobalVisibleRect returns true only when some part of the label is actually visible.
        assertTrue(sign.isShown() && sign.getGlobalVisibleRect(new Rect()));
        // These ids exist in R but must not be in this page's layout, so findViewById returns null
        // for each of them.
        assertNull(a.findViewById(R.id.name));
        assertNull(a.findViewById(R.id.sex));
        assertNull(a.findViewById(R.id.tv_address_manage));
    }
}

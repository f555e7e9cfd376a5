/*
 * Drives the code-login screens end to end against StubServer. In each test a code is requested,
 * read back from the server's auth_codes store and typed into the screen. One test reaches
 * QuickLoginActivity from the password screen. Another reaches it from the WeChat union screen,
 * registers a mobile with a password and links the WeChat openid. A third signs a new user up and
 * opens that user's own page from the main screen. signUp holds the shared sign-up steps, and
 * waitFor does the polling.
 */
package com.renvazo.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.home.activity.MainActivity;

import com.google.android.material.tabs.TabLayout;
import com.renvazo.event.LoginEvent;
import com.renvazo.login.R;
import com.renvazo.profile.ui.UserBbsHomeActivity;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/** Code login: the password screen's link opens it, the code the server sends signs the user in. */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginActivityTest {

    @Before
    public void setUp() {
        // no sign-in left by an earlier test class (a token the fresh server no longer knows)
        Settings.getPrefs().edit().clear().commit();
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Runs the main looper and sleeps 20 ms at least once, then repeats until done is true or 10
     * seconds pass. It never asserts, so callers check the outcome themselves.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        do {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < deadline);
    }

    @Test
    public void codeFromTheServerSignsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The quick-login link on the password screen starts QuickLoginActivity, which the test
        // reads from the recorded starts.
        login.findViewById(R.id.tv_quick_login).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(QuickLoginActivity.class.getName(), next.getComponent().getClassName());

        QuickLoginActivity a = Robolectric.buildActivity(QuickLoginActivity.class, next).setup().get();
        ((EditText) a.findViewById(R.id.editPhone)).setText("13800000001");
        a.findViewById(R.id.btnGetVerifyCode).performClick();
        // The code is issued through the server, so the test waits until the mobile's auth_codes
        // row exists and then takes its code.
        waitFor(() -> StubServer.store().findFirst("auth_codes", "mobile", "13800000001") != null);
        Map<String, Object> sent = StubServer.store().findFirst("auth_codes", "mobile", "13800000001");
        assertNotNull(sent);

        ((EditText) a.findViewById(R.id.edit_code)).setText(String.valueOf(sent.get("code")));
        ((CheckBox) a.findViewById(R.id.mCheckBox)).setChecked(true);
        a.findViewById(R.id.btn_quick_login).performClick();
        // The screen finishes once login succeeds; the token check below confirms that the stored
        // token is the server's token for this mobile.
        waitFor(a::isFinishing);

        assertTrue(a.isFinishing());
        Map<String, Object> user = StubServer.store().findFirst("users", "mobile", "13800000001");
        assertEquals(String.valueOf(user.get("token")), Settings.getToken());
    }

    @Test
    public void unionRegisterLinksTheWeChatAccountWithItsPassword() throws Exception {
        WeChatLoginActivity entry = Robolectric.buildActivity(WeChatLoginActivity.class).setup().get();
        // the WeChat SDK's answer, as WXEntryActivity posts it
        EventBus.getDefault().post(new LoginEvent("weChatLogin", "wx-25", "2"));
        Intent[] union = new Intent[1];
        // The array lets the lambda keep the started intent while waitFor polls for it.
        waitFor(() -> (union[0] = shadowOf(entry).getNextStartedActivity()) != null);
        UnionLoginActivity u = Robolectric.buildActivity(UnionLoginActivity.class, union[0]).setup().get();
        // Quick register on the union screen starts QuickLoginActivity, which is built from that
        // recorded intent.
        u.findViewById(R.id.tv_btn_quick_register).performClick();

        QuickLoginActivity a = Robolectric.buildActivity(QuickLoginActivity.class,
                shadowOf(u).getNextStartedActivity()).setup().get();
        ((EditText) a.findViewById(R.id.editPhone)).setText("13800000025");
        a.findViewById(R.id.btnGetVerifyCode).performClick();
        waitFor(() -> StubServer.store().findFirst("auth_codes", "mobile", "13800000025") != null);
        ((EditText) a.findViewById(R.id.edit_code)).setText(String.valueOf(
                StubServer.store().findFirst("auth_codes", "mobile", "13800000025").get("code")));
        ((EditText) a.findViewById(R.id.edit_pwd)).setText("pass2525");
        ((CheckBox) a.findViewById(R.id.mCheckBox)).setChecked(true);
        // Besides the code, this run also fills a password, which is expected on the new user's
        // row.
        a.findViewById(R.id.btn_quick_login).performClick();
        waitFor(a::isFinishing);

        Map<String, Object> user = StubServer.store().findFirst("users", "mobile", "13800000025");
        assertEquals("pass2525", user.get("password"));
        Map<String, Object> link = StubServer.store().findFirst("oauth_accounts", "openid", "wx-25");
        // The oauth_accounts row for the WeChat openid must point at the new user and keep the
        // source from the event.
        assertEquals(user.get("userId"), link.get("userId"));
        assertEquals("2", link.get("userSource"));
    }

    /** Signs the mobile up on the quick-login screen with the code the server sent it. */
    public static void signUp(String mobile) throws InterruptedException {
        // Built without an intent, so it opens as a plain code login.
        QuickLoginActivity a = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.editPhone)).setText(mobile);
        a.findViewById(R.id.btnGetVerifyCode).performClick();
        waitFor(() -> StubServer.store().findFirst("auth_codes", "mobile", mobile) != null);
        ((EditText) a.findViewById(R.id.edit_code)).setText(String.valueOf(
                StubServer.store().findFirst("auth_codes", "mobile", mobile).get("code")));
        ((CheckBox) a.findViewById(R.id.mCheckBox)).setChecked(true);
        a.findViewById(R.id.btn_quick_login).performClick();
        waitFor(a::isFinishing);
    }

    /** A user who signs up takes an id of their own: mine -> 心得 shows a page with none of the seed author's posts or diaries. */
    @Test
    public void newUsersOwnPageHoldsNoOneElsesPosts() throws Exception {
        // Mobile 13800000041 is new to the server, so this creates a user; the expected name
        // 用户0041 ends with its last four digits.
        signUp("13800000041");

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab_index", 4)).setup().get();
        ArrayList<View> cells = new ArrayList<>();
        waitFor(() -> {
            // findViewsWithText adds its matches to cells on every pass; only the first match is
            // used.
            main.getWindow().getDecorView().findViewsWithText(cells, "心得", View.FIND_VIEWS_WITH_TEXT);
            return !cells.isEmpty();
        });
        View cell = cells.get(0);
        // The matched text view may not be clickable itself, so the walk climbs to the first
        // ancestor that has a click listener.
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        Intent next;
        // The main screen may start other screens first, so recorded starts are skipped until the
        // user page's intent turns up.
        while ((next = shadowOf(main).getNextStartedActivity()) != null
                && !UserBbsHomeActivity.class.getName().equals(next.getComponent().getClassName())) {
            // other screens the start opened
        }
        UserBbsHomeActivity home = Robolectric.buildActivity(UserBbsHomeActivity.class, next).setup().get();
        TextView name = home.findViewById(com.renvazo.profile.R.id.user_name_header_tv);
        // The header name is loaded from the server, so the test waits for it to appear.
        waitFor(() -> "用户0041".equals(name.getText().toString()));

        assertEquals("用户0041", name.getText().toString());
        // the tabs count no posts and no diaries (the seed author has 帖子(2) and 日记(1))
        TabLayout tabs = home.findViewById(com.renvazo.profile.R.id.bbs_tab_layout);
        // Comparing the exact titles means any count in the tab text fails the check.
        assertEquals("帖子", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("日记", String.valueOf(tabs.getTabAt(1).getText()));
    }
}

/*
 * Exercises the message centre and the main page's message tab against the stub server. Rows for
 * the store's message_types records and rows for IM conversations share one list, so each test
 * counts the types and waits for that count plus the chats it expects. Helpers seed the user's IM
 * account, sign it in, and store unread P2P text messages. row scrolls a position into view and
 * returns its item view. waitFor pumps the main looper between 20 ms sleeps for up to 10 seconds.
 * The tests cover opening a chat from its row, signing in again from a kept account, reloading
 * when the tab is shown again, clearing chats on sign-out, and the assistant row's avatar.
 */
package com.renvazo.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.home.activity.MainActivity;
import cn.cyrilin.service.BackgroundSupportService;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.github.welbetec.android.router.HRouter;
import com.netease.nim.uikit.HLJIMManager;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.renvazo.im.ImSettings;
import com.renvazo.im.R;
import com.renvazo.profile.ui.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * The message centre opens from the openContact route and lists the server's message-box types and
 * the IM conversations with their unread counts.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMessageActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        Map<String, Object> user = StubServer.store().findFirst("users", "userId", "10001");
        Map<String, Object> token = new HashMap<>();
        token.put("token", "box-test-token");
        // The token stored on the server's user record is the one Settings keeps below, so the
        // app's requests go out with a token the server holds for user 10001.
        StubServer.store().update("users", user.get("id"), token);
        // Settings.setUserId reports the user to the analytics SDK, which nothing in the app's
        // start initialises yet.
        com.renvazo.analytics.sdk.HAnalytics.init(RuntimeEnvironment.getApplication(), "android", false, false);
        Settings.setToken("box-test-token");
        Settings.setUserId("10001");
        // The assistant's row is left out: its id counts as already asked for (an IM sign-in
        // asks for it otherwise), and none is known from an earlier test.
        Settings.setYimeiAssistantId(true);
        BaseApplication.assistantId = null;
    }

    @After
    public void tearDown() {
        HLJIMManager.imLogout();
        StubServer.stop();
    }

    @Test
    public void listsTheMessageBoxTypesFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The route is given an empty argument map and starts MainMessageActivity, which is read
        // back from the application's shadow.
        HRouter.action("haction://action/im/openContact", new HashMap<String, String>());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainMessageActivity.class.getName(), intent.getComponent().getClassName());

        MainMessageActivity activity = Robolectric.buildActivity(MainMessageActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recent_list);
        int types = StubServer.store().list("message_types").size();
        long deadline = System.currentTimeMillis() + 10000;
        // The adapter may not exist before the first load, so it is checked for null before its
        // count is read.
        while ((list.getAdapter() == null || list.getAdapter().getItemCount() < types)
                && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(types, list.getAdapter().getItemCount());
        // ExpandSettings also keeps the fetched message-box data, checked here for one type's
        // name.
        assertTrue(ExpandSettings.queryMessageBoxData().contains("系统消息"));
    }

    /** The main page, on its message tab. */
    private static MainActivity openMessageTab() {
        return openMessageTab(Robolectric.buildActivity(MainActivity.class).setup());
    }

    private static MainActivity openMessageTab(ActivityController<MainActivity> controller) {
        // Clicking rb_car switches the main page to its message tab; idling the main looper lets
        // the switch run before the caller looks up recent_list.
        controller.get().findViewById(R.id.rb_car).performClick();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** The user's IM account u10001 on the server. */
    private static void imAccount() {
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("userId", "10001");
        account.put("im_user_id", "u10001");
        account.put("im_password", "u10001-im-secret");
        StubServer.store().add("im_accounts", account);
    }

    /** The user's IM account u10001, signed in. */
    private static void imSignIn() throws InterruptedException {
        imAccount();
        HLJIMManager.imLogin("u10001", "u10001-im-secret");
        // The sign-in completes on a callback, so the helper waits on isLogin and fails with
        // "timed out" after 10 seconds.
        waitFor(() -> HLJIMManager.manager().isLogin());
    }

    private static void chat(String from, String to, String... texts) {
        // Each text becomes its own unread message, so a row's count equals the number of texts
        // sent to the user: two texts give "2".
        for (String text : texts) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("from", from);
            m.put("to", to);
            m.put("sessionType", "P2P");
            m.put("msgType", "text");
            m.put("content", text);
            m.put("time", System.currentTimeMillis());
            m.put("read", false);
            StubServer.store().add("im_messages", m);
        }
    }

    private static View row(RecyclerView list, int position) throws InterruptedException {
        // A holder exists only for a laid-out position, so the list is scrolled first and waitFor
        // polls until that position is bound.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheShopsChatWithItsUnreadCountAndOpensIt() throws Exception {
        // The shop's messages are stored before the sign-in, so they are already on the server
        // when the list first loads.
        chat("im_A2001", "u10001", "您好，在的", "周六14:00有空");
        imSignIn();

        Application app = RuntimeEnvironment.getApplication();
        HRouter.action("haction://action/im/openContact", new HashMap<String, String>());
        Intent intent = shadowOf(app).getNextStartedActivity();
        MainMessageActivity activity = Robolectric.buildActivity(MainMessageActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recent_list);
        int types = StubServer.store().list("message_types").size();
        // types + 1 counts every type row plus the one conversation with the shop.
        waitFor(() -> list.getAdapter().getItemCount() == types + 1);
        // Position types is the first row after the type rows, here the shop's conversation, whose
        // two texts give the unread count "2".
        View row = row(list, types);
        assertEquals("小林美甲工作室", text(row, R.id.tv_conversation_name));
        assertEquals("周六14:00有空", text(row, R.id.tv_conversation_content));
        assertEquals("2", text(row, R.id.tv_message_count));

        // Clicking the row opens the chat with the shop's IM id as the account extra.
        row.performClick();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("im_A2001", chat.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
    }

    @Test
    public void aNewStartSignsInWithTheKeptAccountAndTheMessageTabListsItsChat() throws Exception {
        // an earlier run kept the account the server gave; the app starts again
        imAccount();
        // Only the kept account is set and imLogin is not called, so the sign-in awaited below has
        // to come from the start path.
        ImSettings.setNewImAccount("u10001", "u10001-im-secret");
        chat("im_A2001", "u10001", "您好，在的");
        Application app = RuntimeEnvironment.getApplication();
        // Of the services the app's start queued, only the ALL_CONFIG one is run, each built from
        // its own intent; the IM sign-in awaited next follows from that run.
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            if (BackgroundSupportService.ALL_CONFIG.equals(started.getAction())) {
                Robolectric.buildService(BackgroundSupportService.class, started).create().startCommand(0, 1);
            }
        }
        waitFor(() -> HLJIMManager.manager().isLogin());
        MainActivity main = openMessageTab();
        RecyclerView list = main.findViewById(R.id.recent_list);
        int types = StubServer.store().list("message_types").size();
        waitFor(() -> list.getAdapter().getItemCount() == types + 1);
        assertEquals("小林美甲工作室", text(row(list, types), R.id.tv_conversation_name));
    }

    @Test
    public void mainPageMessageTabShowsEachChatUnderItsContactAndReloadsWhenShownAgain() throws Exception {
        imSignIn();
        // The user's own message to a second shop makes a conversation with no unread reply.
        chat("u10001", "im_A2002", "周日上午可以吗");
        MainActivity main = openMessageTab();
        RecyclerView list = main.findViewById(R.id.recent_list);
        int types = StubServer.store().list("message_types").size();
        waitFor(() -> list.getAdapter().getItemCount() == types + 1);
        // the user's own message is the last: the shop's name and avatar from the IM kit's user info
        View own = row(list, types);
        assertEquals("光疗美甲店", text(own, R.id.tv_conversation_name));
        ImageView avatar = own.findViewById(R.id.iv_user_icon);
        // The avatar counts as loaded once it is set and is no longer a GradientDrawable.
        waitFor(() -> avatar.getDrawable() != null && !(avatar.getDrawable() instanceof GradientDrawable));

        // replies arrive while the home tab is shown; the message tab shown again lists them
        main.findViewById(R.id.rb_home).performClick();
        chat("im_A2001", "u10001", "您好，在的", "周六14:00有空");
        main.findViewById(R.id.rb_car).performClick();
        // The shop's new conversation joins the earlier one, giving types + 2 rows, with the
        // shop's reply at position types ahead of the older chat.
        waitFor(() -> list.getAdapter().getItemCount() == types + 2);
        View reply = row(list, types);
        assertEquals("小林美甲工作室", text(reply, R.id.tv_conversation_name));
        assertEquals("周六14:00有空", text(reply, R.id.tv_conversation_content));
        assertEquals("2", text(reply, R.id.tv_message_count));
        // a type without messages shows no text of another row
        View community = row(list, 2);
        assertEquals("社区消息", text(community, R.id.tv_conversation_name));
        assertFalse(community.findViewById(R.id.tv_conversation_content).isShown());
        assertFalse(community.findViewById(R.id.tv_conservation_time).isShown());
    }

    @Test
    public void signingOutInTheSettingsLeavesNoChatInTheMessageTab() throws Exception {
        imSignIn();
        chat("im_A2001", "u10001", "您好，在的");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = openMessageTab(controller).findViewById(R.id.recent_list);
        int types = StubServer.store().list("message_types").size();
        waitFor(() -> list.getAdapter().getItemCount() == types + 1);

        // 我的 -> 设置 -> 退出登录, confirmed, over the main page
        controller.pause().stop();
        // The intent names whatever activity the settings route maps to, while the controller
        // builds SettingsActivity with that intent.
        Intent setting = new Intent(RuntimeEnvironment.getApplication(), HRouter.getActivityName("hljclient://app/profile/setting"));
        Robolectric.buildActivity(SettingsActivity.class, setting).setup().get().findViewById(R.id.log_out).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the dialog ends the IM session, which is awaited before the main page comes
        // back.
        waitFor(() -> !HLJIMManager.manager().isLogin());
        controller.restart().resume();
        // After sign-out no conversation row may remain, so the count must drop to at most the
        // number of types.
        waitFor(() -> list.getAdapter().getItemCount() <= types);
    }

    @Test
    public void mainPageMessageTabShowsTheAssistantWithItsOwnAvatar() throws Exception {
        MainActivity main = openMessageTab();
        RecyclerView list = main.findViewById(R.id.recent_list);
        int types = StubServer.store().list("message_types").size();
        waitFor(() -> list.getAdapter().getItemCount() == types);
        // the IM sign-in asks for the assistant, which the user greets; the tab shown again lists it first
        Settings.setYimeiAssistantId(false);
        imSignIn();
        waitFor(() -> BaseApplication.assistantId != null);
        // Switching to home and back shows the message tab again, which reloads the list, now with
        // the assistant.
        main.findViewById(R.id.rb_home).performClick();
        main.findViewById(R.id.rb_car).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == types + 1);
        row(list, types);
        assertEquals("小助手", text(row(list, 0), R.id.tv_conversation_name));
        // its own avatar: not the default head, nor a type row's that its recycled view showed before
        // (a type row's cached icon shows at once when bound)
        waitFor(() -> avatar(list, 0) != null);
        // Bitmaps are compared by identity; a type row with no holder or no loaded image yields
        // null, which also counts as not the same.
        for (int i = 1; i <= types; i++) {
            assertNotSame(avatar(list, i), avatar(list, 0));
        }
    }

    /** The bitmap a row's avatar shows once loaded (Glide cross-fades from the placeholder and wraps it to a square). */
    private static Bitmap avatar(RecyclerView list, int position) {
        // A position without a bound holder yields null, as does an image view with no drawable.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        Drawable d = holder == null ? null : ((ImageView) holder.itemView.findViewById(R.id.iv_user_icon)).getDrawable();
        // A TransitionDrawable is Glide's cross-fade, whose layer 1 is the loaded image;
        // getCurrent then reaches the drawable actually being drawn.
        d = d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1).getCurrent() : d == null ? null : d.getCurrent();
        // Anything other than a Glide bitmap drawable, such as the placeholder, counts as not
        // loaded and gives null.
        return d instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) d).getBitmap() : null;
    }

    /**
     * Idles the main looper before each 20 ms sleep so callbacks posted there run; a condition
     * still false after 10 seconds fails with "timed out".
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}

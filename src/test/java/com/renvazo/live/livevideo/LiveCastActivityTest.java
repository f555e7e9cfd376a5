/*
 * Runs LiveCastActivity for anchor 10001 against StubServer and reads the server's store to check
 * what the screen did. Setup gives the server's user row 1 a token and puts the same token and
 * user into Settings, so the screen's requests are made as that user. startLive opens the screen,
 * waits for the saved setup to fill it, presses start and waits for the live controls. Each test
 * builds on startLive and then checks the room state, a chat room member or a sent message. Every
 * wait goes through await, which fails the test if its condition is still false after 15 seconds.
 */
package com.renvazo.live.livevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.cyrilin.base.utils.Settings;

import com.renvazo.live.R;
import com.renvazo.live.chatroom.core.LiveInputDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

/**
 * The anchor's live screen fills the setup saved on the server, starting creates the session and
 * reports it living; entering the room's chat keeps its members, and the input dialog sends to the room.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCastActivityTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
        // The same token goes into user row 1 and into Settings, so the server matches the
        // screen's token to that user.
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("token", "token-live-10001");
        StubServer.store().update("users", 1, token);
        Settings.setToken("token-live-10001");
        Settings.setUserId("10001");
        Settings.setUsername("体验用户");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Runs main-looper tasks and sleeps 20 ms per pass until done is true or 15 seconds pass. It
     * then asserts done once more, so a timeout fails right here.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.call() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    private LiveCastActivity startLive() throws Exception {
        final LiveCastActivity activity = Robolectric.buildActivity(LiveCastActivity.class).setup().get();
        final TextView name = activity.findViewById(R.id.mLiveRoomNameTv);
        // The room name and the location come from the setup saved on the server, so their arrival
        // shows the load has finished.
        await(() -> "周末美甲教学".contentEquals(name.getText()));
        assertEquals("上海", ((TextView) activity.findViewById(R.id.mLocationTv)).getText().toString());
        activity.findViewById(R.id.mStartLiveButton).performClick();
        // The bottom button view's visibility is the sign that starting went through, so later
        // steps wait for it before they act.
        await(() -> activity.findViewById(R.id.mBottomButtonView).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void startsTheSessionFromTheSavedSetup() throws Exception {
        startLive();
        // The anchor's room record is found by anchorId. Its state is polled rather than read
        // once, so the check does not depend on when the server is updated.
        await(() -> "LIVING".equals(StubServer.store().findFirst("bbs_live_rooms", "anchorId", "10001").get("liveRoomState")));
        assertEquals("周末美甲教学", StubServer.store().findFirst("bbs_live_rooms", "anchorId", "10001").get("title"));
    }

    @Test
    public void enteringTheRoomKeepsItsMembers() throws Exception {
        Map<String, Object> viewer = new LinkedHashMap<>();
        viewer.put("roomId", "CRLR10001");
        viewer.put("account", "viewer-1");
        viewer.put("nick", "看客");
        viewer.put("online", true);
        viewer.put("enterTime", System.currentTimeMillis());
        // The member is stored before the screen starts, so it is already in room CRLR10001 when
        // the screen enters the chat room.
        StubServer.store().add("nim_chatroom_members", viewer);
        final LiveCastActivity activity = startLive();
        // getCurrentClickMember returns null until the room's members are loaded, so the test
        // waits for viewer-1 to appear.
        await(() -> activity.getCurrentClickMember("viewer-1") != null);
        assertEquals("看客", activity.getCurrentClickMember("viewer-1").getNick());
    }

    @Test
    public void theInputDialogSendsToTheRoom() throws Exception {
        final LiveCastActivity activity = startLive();
        await(() -> {
            // The click is repeated on every pass until the latest dialog is a LiveInputDialog
            // that is showing, so a click made before the screen is ready does not fail the test.
            activity.findViewById(R.id.mMsgButton).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof LiveInputDialog && d.isShowing();
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.editTextMessage);
        input.setText("今天做什么款式");
        // The send action both sends the text and dismisses the dialog, and the dismissal is
        // checked right away.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(!dialog.isShowing());
        await(() -> {
            List<Map<String, Object>> sent = StubServer.store().find("nim_chatroom_messages", "content", "今天做什么款式");
            // Requiring exactly one stored message with this text also rules out the message being
            // sent twice.
            return sent.size() == 1;
        });
    }
}

/*
 * Opens the reservation-note page from its route with 请带 as its starting content, then checks its
 * character counter, its refusal of a blank note and the note it posts when saved. The test object
 * registers itself on the default EventBus in setUp and unregisters in tearDown, so onNote
 * captures the ReserveNoteEvent the page posts on save.
 */
package com.renvazo.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.order.R;
import com.renvazo.order.event.ReserveNoteEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The submit page's reservation note, opened by its route: saving hands the trimmed note back on the bus. */
@RunWith(RobolectricTestRunner.class)
public class OrderReserveNoteActivityTest {

    /**
     * The last note received from the bus; it stays null until a save posts one.
     */
    private String received;

    @Subscribe
    public void onNote(ReserveNoteEvent e) {
        received = e.getContent();
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void savePostsTheTrimmedNoteAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                HRouter.getActivityName(Utils.open("app/order/reserve/note/add")));
        intent.putExtra("content", "请带");
        OrderReserveNoteActivity a = Robolectric.buildActivity(OrderReserveNoteActivity.class, intent).setup().get();

        EditText note = a.findViewById(R.id.noteEt);
        note.append("卸甲工具  ");
        // 6 counts 请带 and 卸甲工具 (2 + 4 characters) but not the two trailing spaces, so the counter
        // uses the trimmed length.
        assertEquals("6 / 100", ((TextView) a.findViewById(R.id.textSizeTv)).getText().toString());

        note.setText("   ");
        a.findViewById(R.id.right_ensure).performClick();
        // Idling lets any work posted by the click run before isFinishing is checked; a note of
        // spaces alone must leave the page open.
        ShadowLooper.idleMainLooper();
        assertFalse(a.isFinishing());

        note.setText("请带卸甲工具  ");
        a.findViewById(R.id.right_ensure).performClick();
        ShadowLooper.idleMainLooper();
        // The posted note has its trailing spaces removed, and the page finishes after a valid
        // save.
        assertEquals("请带卸甲工具", received);
        assertTrue(a.isFinishing());
    }
}

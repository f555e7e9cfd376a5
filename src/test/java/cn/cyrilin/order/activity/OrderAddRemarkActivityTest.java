/*
 * Drives the remark screen end to end under Robolectric: a plain host activity launches it for a
 * result, the test rebuilds the screen from the captured launch intent, edits the text and presses
 * confirm, then reads back the result code and the remark extra.
 */
package cn.cyrilin.order.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.StubServer;

/** The remark screen: opened for a result with the remark so far, it sends back the edited one. */
@RunWith(RobolectricTestRunner.class)
public class OrderAddRemarkActivityTest {

    @Before
    public void setUp() {
        // The server is started before each test and stopped after it, so every test runs against
        // a fresh server on port 18080 and none outlives its test.
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void signedInUserEditsTheRemarkAndGetsItBackWithoutLineBreaks() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.setToken("token-10001");
        Settings.setUserId("10001");
        OrderAddRemarkActivity.startForResult(host, "上门前", 7);
        // Robolectric records the launch instead of running it, and the request code 7 given to
        // startForResult comes back unchanged.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);

        // Building from the captured intent gives the screen the extras startForResult put in, so
        // the field opens holding the remark that was passed.
        OrderAddRemarkActivity remark = Robolectric.buildActivity(OrderAddRemarkActivity.class, started.intent).setup().get();
        EditText et = remark.findViewById(R.id.et_remark);
        assertEquals("上门前", et.getText().toString());
        // The new text has a leading space, a trailing space and a newline, and the expected
        // result drops all three, so the check covers both trimming and line-break removal.
        et.setText(" 上门前\n请电话联系 ");
        remark.findViewById(R.id.right_ensure).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(remark).getResultCode());
        Intent result = shadowOf(remark).getResultIntent();
        assertEquals("上门前请电话联系", result.getStringExtra("remark"));
    }
}

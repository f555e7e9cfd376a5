package cn.cyrilin.my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Password change, step one: the bound number is shown masked and a typed code leads on to the password step. */
@RunWith(RobolectricTestRunner.class)
public class SettingCheckCodeActivityTest {

    @Test
    public void masksTheNumberAndGoesOnOnceACodeIsTyped() {
        Settings.setMobile("13812345678");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingCheckCodeActivity.class);
        SettingCheckCodeActivity a = Robolectric.buildActivity(SettingCheckCodeActivity.class, intent).setup().get();
        assertTrue(((TextView) a.findViewById(R.id.describe)).getText().toString().contains("138****5678"));

        ((EditText) a.findViewById(R.id.et_set_checkCode)).setText("");
        assertFalse(a.findViewById(R.id.next).isEnabled());
        ((EditText) a.findViewById(R.id.et_set_checkCode)).setText("1234");
        a.findViewById(R.id.next).performClick();
        assertEquals(SettingPasswordActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}

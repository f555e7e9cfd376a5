package com.renvazo.profile.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.login.ui.JumpLoginActivity;
import com.renvazo.profile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Real-name page (route app/profile/activity/UserAuth, mapped as needing login): signed out, the
 * router's login check sends the user to the login bridge; signed in, the page shows the name and
 * card number it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileInfoUserAuthActivityTest {

    @Test
    public void opensBehindTheLoginCheck() {
        Application app = RuntimeEnvironment.getApplication();
        // Settings keeps the first test's context, so a sign-in of an earlier test would carry over.
        Settings.getPrefs().edit().clear().commit();
        Bundle extras = new Bundle();
        extras.putString("KEY_USER_REAL_NAME", "王小美");
        extras.putString("KEY_USER_CARD_NO", "1101**********1234");

        HRouter.open(app, Utils.open("app/profile/activity/UserAuth"), extras);
        assertEquals(JumpLoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        Settings.setToken("t-1");
        Settings.setUserId("10001");
        HRouter.open(app, Utils.open("app/profile/activity/UserAuth"), extras);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ProfileInfoUserAuthActivity.class.getName(), next.getComponent().getClassName());

        ProfileInfoUserAuthActivity a = Robolectric.buildActivity(ProfileInfoUserAuthActivity.class, next).setup().get();
        assertEquals("王小美", ((TextView) a.findViewById(R.id.tv_real_name)).getText().toString());
        assertEquals("1101**********1234", ((TextView) a.findViewById(R.id.tv_user_auth_id)).getText().toString());
    }
}

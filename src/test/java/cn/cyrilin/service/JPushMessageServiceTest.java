package cn.cyrilin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The JPush SDK finds the app's common service by its action (manifest) and starts it; the
 * service keeps the SDK's connection (none in the stand-in) and is not restarted by the system.
 */
@RunWith(RobolectricTestRunner.class)
public class JPushMessageServiceTest {

    @Test
    public void sdkActionResolvesToTheServiceWhichStarts() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("cn.jiguang.user.service.action").setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        assertNotNull(info);
        assertEquals(JPushMessageService.class.getName(), info.serviceInfo.name);

        int mode = Robolectric.buildService(JPushMessageService.class, intent).create().get().onStartCommand(intent, 0, 1);
        assertEquals(Service.START_NOT_STICKY, mode);
    }
}

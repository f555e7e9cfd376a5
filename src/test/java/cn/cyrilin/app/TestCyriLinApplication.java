package cn.cyrilin.app;

import cn.cyrilin.base.utils.Utils;

import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

/**
 * The app as Robolectric runs it in tests (it takes a "Test"-named subclass of the manifest's
 * application by itself): after each test the progress dialog that Utils keeps in a static field is
 * dismissed, so a test that ends while a request is in flight leaves no window of its own for the next test;
 * and EventBus's default instance is dropped, so the screens of one test (never destroyed) don't
 * receive the events of the next (a sign-in reloading every earlier home page, an earlier page's user
 * record overwriting the profile page's).
 */
public class TestCyriLinApplication extends CyriLinApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        Utils.dismissProgress();
        try {
            java.lang.reflect.Field instance = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

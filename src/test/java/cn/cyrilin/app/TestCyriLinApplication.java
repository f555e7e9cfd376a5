package cn.cyrilin.app;

import cn.cyrilin.base.utils.Utils;

import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

/**
 * The app as Robolectric runs it in tests (it takes a "Test"-named subclass of the manifest's
 * application by itself): after each test the progress dialog that Utils keeps in a static field is
 * dismissed, so a test that ends while a request is in flight leaves no window of its own for the next test;
 * the windows of the test's pages (never destroyed) are removed as well, so an answer that comes after the
 * test has none to lay out in the next test's set-up, where Robolectric has no application yet;
 * and EventBus's default instance is dropped, so the screens of one test (never destroyed) don't
 * receive the events of the next (a sign-in reloading every earlier home page, an earlier page's user
 * record overwriting the profile page's). The settings classes keep the first test's application for
 * their preferences; that is dropped too, so each test starts with the preferences of a fresh install.
 */
public class TestCyriLinApplication extends CyriLinApplication implements TestLifecycleApplication {

    static {
        // the default handler Android always has (the app's crash handlers pass crashes on to it):
        // a crash of a main-thread task that an earlier test left is printed, as on a JVM without one
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
                System.err.print("Exception in thread \"" + thread.getName() + "\" ");
                error.printStackTrace();
            });
        }
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        Utils.dismissProgress();
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
        try {
            java.lang.reflect.Field instance = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
            for (Class<?> settings : new Class<?>[] {cn.cyrilin.base.utils.Settings.class, cn.cyrilin.utils.Settings.class,
                    cn.cyrilin.base.ExpandSettings.class, cn.cyrilin.utils.ExpandSettings.class}) {
                java.lang.reflect.Field context = settings.getDeclaredField("gContext");
                context.setAccessible(true);
                context.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

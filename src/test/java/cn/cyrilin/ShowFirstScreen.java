/*
 * Launches the app as the launcher would, following each started screen from the splash until
 * MainActivity is reached, then waits for the home feed to fill from the local server. At the
 * first and last screen, show prints the decor view's tree and renders it to a PNG named after the
 * activity class. Native graphics mode and the fixed 360x640dp xhdpi qualifiers let drawing
 * produce real pixels at a known size. The single test chains launch and show, and show uses dump
 * and writePng.
 */
package cn.cyrilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.home.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.server.StubServer;

/**
 * Starts the stand-in server and the app from its launcher, follows the start screens to the
 * first screen the user sees (the main page on its home tab), prints that screen's view tree and
 * writes it as a PNG to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowFirstScreen {

    @Before
    public void startServer() {
        // Cleared preferences make each run a first start, so the guide screen can be part of the
        // path.
        Settings.getPrefs().edit().clear().commit();
        StubServer.start(18080);
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws Exception {
        // The class named by the intent's component is loaded by name, so every screen in the
        // chain is built the same way; an intent with no component would throw.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void showFirstScreen() throws Exception {
        // The intent comes from the package manager's launcher entry, so it follows whatever the
        // manifest declares as the launcher.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(intent);
        Activity activity = launch(intent);
        show(activity);
        // Splash -> (guide on a first start, which goes on at once) -> main page.
        for (int hop = 0; hop < 5 && !(activity instanceof MainActivity); hop++) {
            // Advancing the clock by the splash's display time lets its delayed start fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SHOW_MILLIS));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Every hop must start a screen; the message names the screen that stalled.
            assertNotNull("no screen after " + activity.getClass().getName(), next);
            activity = launch(next);
        }
        assertEquals(MainActivity.class, activity.getClass());

        RecyclerView feed = activity.findViewById(R.id.home_recycler_view);
        long deadline = System.currentTimeMillis() + 20_000;
        // Polls for up to 20 seconds, idling the looper every 100 ms, until the feed has an
        // adapter, items and laid-out children.
        while (System.currentTimeMillis() < deadline
                && (feed.getAdapter() == null || feed.getAdapter().getItemCount() == 0 || feed.getChildCount() == 0)) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("the home feed shows the server's widgets", feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0);

        show(activity);
    }

    /** Prints the screen's view tree and writes it as a PNG to target/screens/. */
    private static void show(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        StringBuilder tree = new StringBuilder();
        dump(decor, 0, tree);
        System.out.println("== " + activity.getClass().getName());
        System.out.println(tree);
        writePng(decor, new File("target/screens/" + activity.getClass().getSimpleName() + ".png"));
    }

    private static void dump(View view, int depth, StringBuilder out) {
        // GONE views and their subtrees are left out; INVISIBLE views are kept and marked.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        // Each line holds two spaces of indent per depth, the class name and size, then the id,
        // quoted text and an invisible marker where they apply.
        out.append(view.getClass().getName()).append(" [" + view.getWidth() + "x" + view.getHeight() + "]");
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                out.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getVisibility() == View.INVISIBLE) {
            out.append(" (invisible)");
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1, out);
            }
        }
    }

    private static void writePng(View decor, File file) throws Exception {
        int width = decor.getWidth();
        int height = decor.getHeight();
        // A decor that has not been laid out has zero size, so it is measured and laid out at the
        // display size first; at 360x640dp and xhdpi's 2x scale that is 720x1280.
        if (width == 0 || height == 0) {
            width = decor.getResources().getDisplayMetrics().widthPixels;
            height = decor.getResources().getDisplayMetrics().heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Creates target/screens if it is missing, and the result of mkdirs is not checked.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + file.getAbsolutePath() + " (" + width + "x" + height + ")");
    }
}

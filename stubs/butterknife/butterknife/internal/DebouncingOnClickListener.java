// Stand-in for the ButterKnife runtime, written for this project: the generated binders in the sources need both generations ($$ViewBinder and _ViewBinding).
package butterknife.internal;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A click listener that lets one click through and drops further clicks, on any view that uses
 * this class, until the main looper has run the posted re-enable; a double tap therefore reaches
 * {@link #doClick} once.
 */
public abstract class DebouncingOnClickListener implements View.OnClickListener {
    private static final Runnable ENABLE_AGAIN = new Runnable() {
        @Override
        public void run() {
            enabled = true;
        }
    };

    private static Handler main;

    private static boolean enabled = true;

    @Override
    public final void onClick(View v) {
        // A re-enable that was dropped with its queue (the looper was reset) no longer holds clicks.
        if (!enabled && !mainHandler().hasCallbacks(ENABLE_AGAIN)) {
            enabled = true;
        }
        if (enabled) {
            enabled = false;
            // Posted to the main looper rather than through the view, so the flag is reset even
            // when the view is detached by the click.
            mainHandler().post(ENABLE_AGAIN);
            doClick(v);
        }
    }

    /** Handles a click that was let through. */
    public abstract void doClick(View v);

    private static synchronized Handler mainHandler() {
        if (main == null) {
            main = new Handler(Looper.getMainLooper());
        }
        return main;
    }
}

// Stand-in for China Merchants Bank's secure keyboard library (cmb.pb.util): the real one takes over
// the bank page's "cmbls" calls to show its keyboard; this one takes none, so the page handles every URL.
package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

public class CMBKeyboardFunc {
    private final Activity activity;

    public CMBKeyboardFunc(Activity activity) {
        this.activity = activity;
    }

    public boolean HandleUrlCall(WebView webView, String url) {
        return false;
    }
}

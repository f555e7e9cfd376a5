// Stand-in for the Tongdun device fingerprint SDK (cn.tongdun.android.shell), which no registry
// serves. There is no fingerprint service here: the black box is an empty string.
package cn.tongdun.android.shell;

import android.content.Context;

public class FMAgent {
    public static String onEvent(Context context) {
        return "";
    }
}

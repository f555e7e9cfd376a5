// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / wxlib): only the members the app calls.
package com.alibaba.mobileim.kit.common;

import android.app.Activity;

/** Base of the kit's screens. */
public class IMBaseActivity extends Activity {
}

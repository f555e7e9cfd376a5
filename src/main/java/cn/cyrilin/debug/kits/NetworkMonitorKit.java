/*
 * A debug-panel entry that opens NetworkMonitorActivity. It reports category 0 with its own icon
 * and name, and does nothing at app init.
 */
package cn.cyrilin.debug.kits;

import android.content.Context;
import android.content.Intent;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;

import com.common.okhttp.dumper.viewer.NetworkMonitorActivity;
import com.didichuxing.doraemonkit.kit.AbstractKit;

public class NetworkMonitorKit extends AbstractKit {

    @Override
    public void onClick(Context context) {
        // The application context is used instead of the click context, and starting an activity
        // from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(BaseApplication.getInstance().getApplicationContext(), NetworkMonitorActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getInstance().getApplicationContext().startActivity(intent);
    }

    @Override
    public int getCategory() {
        return 0;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_network_monitor;
    }

    @Override
    public int getName() {
        return R.string.debug_network_monitor;
    }

    @Override
    public void onAppInit(Context context) {

    }
}

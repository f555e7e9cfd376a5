/*
 * A debug-panel entry that clears the app's caches through DataCleanManager when tapped. It
 * reports category 0, reuses the quick-debug icon, and does nothing at app init.
 */
package cn.cyrilin.debug.kits;

import android.content.Context;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.DataCleanManager;
import cn.cyrilin.base.utils.LogUtils;

import com.didichuxing.doraemonkit.kit.AbstractKit;

public class WebStorageClearKit extends AbstractKit {

    @Override
    public void onClick(Context context) {
        // Exceptions thrown while clearing are logged instead of propagating out of the click.
        try {
            DataCleanManager.clearAllCache(context);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    @Override
    public int getCategory() {
        return 0;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_debug_quick;
    }

    @Override
    public int getName() {
        return R.string.debug_web_storage_clear;
    }

    @Override
    public void onAppInit(Context context) {

    }
}

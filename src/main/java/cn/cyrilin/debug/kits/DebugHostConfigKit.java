/*
 * A debug-panel entry that opens the "app/host/config" route through HRouter, using the context it
 * is clicked from. It reports category 0, an icon and a name resource, and does nothing at app
 * init.
 */
package cn.cyrilin.debug.kits;

import android.content.Context;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Utils;

import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.github.welbetec.android.router.HRouter;

public class DebugHostConfigKit extends AbstractKit {

    @Override
    public void onClick(Context context) {
        String url = Utils.open("app/host/config");
        HRouter.open(context, url);
    }

    @Override
    public int getCategory() {
        return 0;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_debug_config_url;
    }

    @Override
    public int getName() {
        return R.string.debug_url_config__monitor;
    }

    @Override
    public void onAppInit(Context context) {

    }
}

/*
 * A debug-panel entry that opens the "app/quick/debug" route through HRouter. It reports category
 * 0, an icon and a name, and does nothing at app init.
 */
package cn.cyrilin.debug.kits;

import android.content.Context;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.Utils;

import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.github.welbetec.android.router.HRouter;

public class QuickDebugToolsKit extends AbstractKit {

    @Override
    public void onClick(Context context) {
        String url = Utils.open("app/quick/debug");
        // Routes with the application instance rather than the context passed to onClick.
        HRouter.open(BaseApplication.getInstance(), url);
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
        return R.string.debug_quick_config;
    }

    @Override
    public void onAppInit(Context context) {

    }
}

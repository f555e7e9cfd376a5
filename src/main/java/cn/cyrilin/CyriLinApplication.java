package cn.cyrilin;

import android.content.Context;

import cn.cyrilin.base.BaseApplication;

import com.tencent.tinker.loader.app.TinkerApplication;

public class CyriLinApplication extends TinkerApplication {
    public CyriLinApplication() {
        // The first argument, 7, is the Tinker flags value. It names SampleApplicationLike as the
        // delegate that gets the lifecycle calls, and passes false for load verification.
        super(7, "cn.cyrilin.SampleApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }

    /** The running application's context, as the older screens ask for it here. */
    public static Context getInstance() {
        return BaseApplication.getInstance();
    }
}

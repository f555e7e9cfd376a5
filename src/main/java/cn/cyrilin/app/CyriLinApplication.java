/*
 * Tinker entry Application naming SampleApplicationLike as its delegate and TinkerLoader as its
 * loader, with flags 15 and load verification turned off.
 */
package cn.cyrilin.app;

import com.tencent.tinker.loader.app.TinkerApplication;

public class CyriLinApplication extends TinkerApplication {

    public CyriLinApplication() {
        super(
                15,
                "cn.cyrilin.app.SampleApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader",
                false
        );
    }
}

/*
 * Result of a patch check, where data holds the patch id, download URL, app version and patch
 * version.
 */
package cn.cyrilin.my.model;

import cn.cyrilin.net.model.BaseResponseV3;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class CheckUpdateModel extends BaseResponseV3 {
    public PatchCheck data;

    public class PatchCheck{
        public int id;
        public String patchUrl;
        public String appVersion;
        public int patchVersion;
    }

    /**
     * Renders the whole response as JSON with a fresh Gson, routed through NBSGsonInstrumentation.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        return NBSGsonInstrumentation.toJson(gson, this);
    }
}

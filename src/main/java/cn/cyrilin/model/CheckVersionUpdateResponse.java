/*
 * Version-check response whose data holds the update flag, version, check result, description and
 * download urls, printable as JSON.
 */
package cn.cyrilin.model;

import cn.cyrilin.net.model.BaseResponse;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 版本更新response
 */
public class CheckVersionUpdateResponse extends BaseResponse {

    public VersionUpdateBean data;

    /**
     * A non-static inner class, so each instance is tied to an enclosing response instance.
     */
    @NBSInstrumented
    public class VersionUpdateBean {
        public boolean is_update;
        public String update_url;
        public String version;
        public String check_result;
        public String update_desc;
        public String apk_url;

        /**
         * A new Gson always passes the instanceof test, so NBSGsonInstrumentation.toJson always
         * writes the string.
         */
        @Override
        public String toString() {
            Gson g = new Gson();
            return !(g instanceof Gson) ? g.toJson(this) : NBSGsonInstrumentation.toJson(g, this);
        }
    }
}

// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.assisttool.model;

import org.json.JSONObject;

/** Settings of the device that the assist tool collects and sends back as JSON. */
public interface BaseConfig {
    JSONObject toJson();
}

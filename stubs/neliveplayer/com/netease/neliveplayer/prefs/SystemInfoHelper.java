// Stand-in for the NetEase live player SDK (com.netease.neliveplayer), which no registry serves: the
// device's decoders (from MediaCodecList) and ROM, as the hardware-decode whitelist asks for them.
package com.netease.neliveplayer.prefs;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SystemInfoHelper {
    private SystemInfoHelper() {
    }

    /** The H.264 decoders, one object {name} each. */
    public static JSONArray getAvcInfo() {
        return decoders("video/avc");
    }

    /** The H.265 decoders, one object {name} each. */
    public static JSONArray getHevcInfo() {
        return decoders("video/hevc");
    }

    public static String getRomInfo() {
        return Build.MANUFACTURER + " " + Build.DISPLAY;
    }

    /** The whitelist request: model, OS version, ROM and the decoders. */
    public static String buildRequestBody(Context context) {
        JSONObject body = new JSONObject();
        try {
            body.put("model", Build.MODEL);
            body.put("osversion", Build.VERSION.RELEASE);
            body.put("rominfo", getRomInfo());
            body.put("avcinfo", getAvcInfo());
            body.put("hevcinfo", getHevcInfo());
            body.put("package", context.getPackageName());
        } catch (JSONException ignored) {
        }
        return body.toString();
    }

    private static JSONArray decoders(String mime) {
        JSONArray out = new JSONArray();
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            if (info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mime)) {
                    try {
                        out.put(new JSONObject().put("name", info.getName()));
                    } catch (JSONException ignored) {
                    }
                }
            }
        }
        return out;
    }
}

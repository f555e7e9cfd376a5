/*
 * Works out whether this device supports hardware H.265 decoding and reports the answer as
 * onSupportDecode(h265Support == 1). init stores the context and config and runs checkSupport.
 * checkSupport answers at once for API levels below 16, or when the result cached in
 * WhiteListPrefs is younger than config.updateInterval; otherwise, unless disabled, it starts one
 * SupportQueryTask. That task POSTs a device description to config.url on a worker thread and sets
 * state from the HTTP outcome. Back on the main thread, parseResponse stores the returned h264 and
 * h265 flags in WhiteListPrefs and notifies. getDeviceInfo returns a JSON snapshot of device
 * details, the current flags and state.
 */
package com.netease.neliveplayer.decodecheck;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.netease.neliveplayer.prefs.SystemInfoHelper;
import com.netease.neliveplayer.prefs.WhiteListPrefs;
import com.netease.neliveplayer.proxy.log.PlayerLog;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.neliveplayer.util.ConnectionUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HwDecodeSupportManager {
    private static HwDecodeSupportManager instance;

    private Context context;
    /**
     * checkSupport sets this to 1 or 2, and requestSupport sets it to 2 or 3 on the AsyncTask
     * worker thread.
     */
    private int state = 0;
    /**
     * Only 1 counts as H.265 support when notifying; 2 is the default when nothing is cached, and
     * the API-level check sets 0.
     */
    private int h265Support = 2;
    private int h264Support = 2;
    private DecodeConfig config;

    private NELivePlayer.OnSupportDecodeListener listener;

    /**
     * Nothing resets this to null, so each manager starts at most one query.
     */
    private SupportQueryTask queryTask = null;

    private HwDecodeSupportManager() {
    }

    public static HwDecodeSupportManager getInstance() {
        if (instance == null) {
            instance = new HwDecodeSupportManager();
        }
        return instance;
    }

    /**
     * The context must be non-null or checkSupport throws; a repeated call does nothing new once
     * state has left 0.
     */
    public void init(final Context context, DecodeConfig config) {
        this.context = context;
        this.config = config;

        checkSupport();
    }

    /**
     * Set the listener before init, because the API-level and cached answers are delivered
     * synchronously inside init.
     */
    public void setListener(NELivePlayer.OnSupportDecodeListener listener) {
        this.listener = listener;
    }

    private void notifyResult(boolean result) {
        // With no listener set, the result is dropped rather than kept for later.
        if (listener != null) {
            listener.onSupportDecode(result);
        }
    }

    private void checkSupport() {
        if (this.context == null) {
            throw new IllegalArgumentException("The input argument CONTEXT can't be null!");
        }

        // Low android api version
        if (Build.VERSION.SDK_INT < 16) {
            state = 2;
            h265Support = 0;
            h264Support = 0;
            notifyResult(false);
            return;
        }

        // 尚未请求时先读取本地缓存的结果
        if (state == 0) {
            // Cached flags are loaded even when stale, so they stay in effect if the query fails
            // or returns no body.
            h264Support = WhiteListPrefs.getInt(context, "key_support_h264", 2);
            h265Support = WhiteListPrefs.getInt(context, "key_support_h265", 2);
            long lastUpdateTime = WhiteListPrefs.getLong(context, "key_last_update_time", 0L);
            // For example, with updateInterval 86,400,000, a result saved 3,600,000 ms ago is
            // reused; with no saved time lastUpdateTime is 0, the difference is the full current
            // epoch time, and a query follows.
            if (System.currentTimeMillis() - lastUpdateTime < config.updateInterval) {
                // 状态枚举：0未请求，1正在请求，2请求成功，3请求失败
                state = 2;
                notifyResult(h265Support == 1);
                return;
            }

            // When disabled, state stays 0 and the listener is not called.
            if (config.disabled) {
                return;
            }

            if(queryTask != null){
                return;
            }

            //request white list from server;
            queryTask = new SupportQueryTask();
            // execute runs requestSupport off the calling thread; AsyncTask requires execute to be
            // called from the main thread.
            queryTask.execute(config.url);

            state = 1;
        }
    }

    public JSONObject getDeviceInfo() {
        return buildDeviceInfo();
    }

    private void parseResponse(String jsonStr) {
        // Null or empty input, as left by a failed request or code 618, skips parsing and caching
        // but still notifies with the flags already held.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);

                // The "data" member is itself a JSON string and is parsed a second time; its
                // "h264" and "h265" objects each carry an integer "support".
                String data = jsonObject.getString("data");
                JSONObject dataObject = new JSONObject(data);
                JSONObject h264Object = dataObject.getJSONObject("h264");
                h264Support = h264Object.getInt("support");
                JSONObject h265Object = dataObject.getJSONObject("h265");
                h265Support = h265Object.getInt("support");
            } catch (JSONException e) {
                e.printStackTrace();
                // A body that fails to parse ends here, with no cache write and no listener call.
                return;
            }

            WhiteListPrefs.putInt(context, "key_support_h264", h264Support);
            WhiteListPrefs.putInt(context, "key_support_h265", h265Support);
            // checkSupport's freshness test measures against the timestamp written here.
            WhiteListPrefs.putLong(context, "key_last_update_time", System.currentTimeMillis());
        }

        notifyResult(h265Support == 1);
    }

    private JSONObject buildDeviceInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("osversion", Build.VERSION.RELEASE);

            String avcJson = "";
            JSONArray avcInfoArray = SystemInfoHelper.getAvcInfo();
            // On an empty array, get(0) throws JSONException; the catch below logs it, and this
            // key and every later one are left out of the object.
            if (avcInfoArray != null && avcInfoArray.get(0) != null) {
                avcJson = avcInfoArray.get(0).toString();
            }
            jsonObject.put("avcinfo", avcJson);

            String hevcJson = "";
            JSONArray hevcInfoArray = SystemInfoHelper.getHevcInfo();
            if (hevcInfoArray != null && hevcInfoArray.get(0) != null) {
                hevcJson = hevcInfoArray.get(0).toString();
            }
            jsonObject.put("hevcinfo", hevcJson);

            jsonObject.put("rominfo", SystemInfoHelper.getRomInfo());

            // 是否支持
            jsonObject.put("h264", h264Support);
            jsonObject.put("h265", h265Support);

            // hw check invoke state
            jsonObject.put("state", state);
        } catch (JSONException e) {
            PlayerLog.logWarn("NEMediaWhiteListManager", "build Hwdec Url info json object exception, e=" + e.getMessage());
        }

        return jsonObject;
    }

    /**
     * doInBackground runs requestSupport on a worker thread, and onPostExecute passes the body to
     * parseResponse on the main thread, so the listener is called there.
     */
    private class SupportQueryTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            String result = requestSupport(params);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            handleResponse(result);
        }

        protected String requestSupport(String... params) {
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            String content = null;
            try {
                URL url = new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                // Connect and read each time out after 3 seconds; a timeout is an IOException and
                // sets state 3.
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(3000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setDoInput(true);

                ConnectionUtils.configure(connection);

                connection.setRequestProperty("Content-Type", "application/json");
                String requestBody = SystemInfoHelper.buildRequestBody(context);
                OutputStream os = connection.getOutputStream();
                os.write(requestBody.getBytes());
                os.flush();

                int code = connection.getResponseCode();
                if (code == 200) {
                    StringBuilder sb = new StringBuilder();
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line;
                    // readLine drops line breaks, so the body is the lines joined together, which
                    // leaves a JSON document's meaning unchanged.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    content = sb.toString();
                    state = 2;
                } else if (code == 618) {
                    state = 2;
                } else {
                    state = 3;
                }
            } catch (MalformedURLException e) {
                state = 3;
                e.printStackTrace();
            } catch (ProtocolException e) {
                state = 3;
                e.printStackTrace();
            } catch (IOException e) {
                state = 3;
                e.printStackTrace();
            } catch (Exception e) {
                state = 3;
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }

            // This is null unless the response code was 200.
            return content;
        }

        protected void handleResponse(String result) {
            parseResponse(result);
        }
    }
}

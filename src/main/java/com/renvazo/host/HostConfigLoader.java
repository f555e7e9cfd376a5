/*
 * Turns the bundled host asset into the HostModel list the host screen edits, reading the whole
 * asset into memory, parsing it as one JSON array and keeping its object elements in array order.
 */
package com.renvazo.host;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the host entries bundled with the app (assets/host_config.json, a JSON array of
 * {key, title, dev, pre, release}).
 */
class HostConfigLoader {
    static final String ASSET = "host_config.json";

    static List<HostModel> load(Context context) {
        List<HostModel> models = new ArrayList<>();
        try (InputStream in = context.getAssets().open(ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Elements that are not JSON objects come back null from optJSONObject and are
                // skipped, so the list can be shorter than the array.
                if (item != null) {
                    models.add(HostModel.fromJson(item));
                }
            }
        } catch (Exception e) {
            // Any failure here, such as a missing asset or bad JSON, is rethrown unchecked, so the
            // host screen's onCreate fails instead of showing an empty list.
            throw new IllegalStateException("can't read " + ASSET, e);
        }
        return models;
    }
}

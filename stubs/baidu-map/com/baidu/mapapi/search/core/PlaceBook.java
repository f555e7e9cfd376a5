// Stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project: no registry serves it.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The places the search classes of this stand-in answer from (the SDK asks Baidu's servers, which
 * can't be had here). Places are added with {@link #add} (by a test or a debug tool); answers are
 * copies, delivered on the main thread as the SDK delivers them.
 */
public final class PlaceBook {
    private static final List<PoiInfo> places = new ArrayList<>();
    private static final Handler main = new Handler(Looper.getMainLooper());

    private PlaceBook() {
    }

    public static synchronized void add(PoiInfo place) {
        places.add(place.copy());
    }

    public static synchronized void clear() {
        places.clear();
    }

    /** Places within radiusMetres of the point, nearest first. */
    public static synchronized List<PoiInfo> near(LatLng point, int radiusMetres) {
        List<PoiInfo> out = new ArrayList<>();
        if (point == null) {
            return out;
        }
        for (PoiInfo p : places) {
            if (p.location != null && distance(point, p.location) <= radiusMetres) {
                out.add(p.copy());
            }
        }
        Collections.sort(out, Comparator.comparingDouble(p -> distance(point, p.location)));
        return out;
    }

    /** Places whose name or address holds the keyword, in the city when one is given. */
    public static synchronized List<PoiInfo> find(String city, String keyword) {
        List<PoiInfo> out = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return out;
        }
        String k = keyword.trim();
        for (PoiInfo p : places) {
            boolean inCity = city == null || city.isEmpty() || (p.city != null && (p.city.startsWith(city) || city.startsWith(p.city)));
            boolean matches = (p.name != null && p.name.contains(k)) || (p.address != null && p.address.contains(k));
            if (inCity && matches) {
                out.add(p.copy());
            }
        }
        return out;
    }

    public static void post(Runnable r) {
        main.post(r);
    }

    static double distance(LatLng a, LatLng b) {
        double r = 6371008.8;
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}

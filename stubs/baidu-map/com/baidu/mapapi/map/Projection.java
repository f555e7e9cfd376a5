// Stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project: no registry serves it.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Screen points to coordinates and back, for the map's current centre and zoom (Web Mercator
 * scale: 256 pixels span the world at zoom 0, each level doubles it).
 */
public final class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    static double degreesPerPixel(float zoom) {
        return 360.0 / (256.0 * Math.pow(2, zoom));
    }

    public LatLng fromScreenLocation(Point p) {
        if (p == null) {
            return null;
        }
        MapStatus s = map.getMapStatus();
        double d = degreesPerPixel(s.zoom);
        double lng = s.target.longitude + (p.x - s.targetScreen.x) * d;
        double lat = s.target.latitude - (p.y - s.targetScreen.y) * d * Math.cos(Math.toRadians(s.target.latitude));
        return new LatLng(lat, lng);
    }

    public Point toScreenLocation(LatLng ll) {
        if (ll == null) {
            return null;
        }
        MapStatus s = map.getMapStatus();
        double d = degreesPerPixel(s.zoom);
        int x = (int) Math.round(s.targetScreen.x + (ll.longitude - s.target.longitude) / d);
        int y = (int) Math.round(s.targetScreen.y - (ll.latitude - s.target.latitude) / (d * Math.cos(Math.toRadians(s.target.latitude))));
        return new Point(x, y);
    }
}

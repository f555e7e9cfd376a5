// Stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project: no registry serves it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/** Something drawn on the map: a marker (one point) or a polygon (a ring of points). */
public class Overlay {
    final List<LatLng> points;
    final BitmapDescriptor icon;
    boolean removed;

    Overlay(List<LatLng> points, BitmapDescriptor icon) {
        this.points = points;
        this.icon = icon;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        removed = true;
    }
}

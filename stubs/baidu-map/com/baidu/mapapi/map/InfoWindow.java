// Stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project: no registry serves it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A bubble shown above a point of the map. */
public class InfoWindow {
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    final BitmapDescriptor bitmap;
    final LatLng position;
    final int yOffset;
    final OnInfoWindowClickListener listener;

    public InfoWindow(BitmapDescriptor bitmap, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.bitmap = bitmap;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = listener;
    }

    public LatLng getPosition() {
        return position;
    }
}

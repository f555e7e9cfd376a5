// Stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project: no registry serves it.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map's state behind a {@link MapView}: centre and zoom, overlays, the info window and the
 * "my location" layer. Nothing is drawn (no tiles here); changes of centre or zoom call the
 * status listener (start, change, finish) as a finished gesture or animation does.
 */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NONE = 3;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    /** The SDK's reason code for a change made by the program. */
    static final int REASON_DEVELOPER_ANIMATION = 3;

    private final MapView view;
    private LatLng target = new LatLng(39.914935, 116.403119);
    private float zoom = 12f;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;
    private final List<Overlay> overlays = new ArrayList<>();
    private InfoWindow infoWindow;
    private OnMapStatusChangeListener statusListener;
    private OnMapTouchListener touchListener;
    private final UiSettings uiSettings = new UiSettings();

    BaiduMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() { return uiSettings; }

    public int getMapType() { return mapType; }
    public void setMapType(int mapType) { this.mapType = mapType; }
    public boolean isMyLocationEnabled() { return myLocationEnabled; }
    public void setMyLocationEnabled(boolean enabled) { this.myLocationEnabled = enabled; }
    public void setMyLocationConfiguration(MyLocationConfiguration configuration) { this.myLocationConfiguration = configuration; }
    public MyLocationConfiguration getLocationConfiguration() { return myLocationConfiguration; }

    /** Shown only while the layer is enabled, as in the SDK. */
    public void setMyLocationData(MyLocationData data) {
        if (myLocationEnabled) {
            this.myLocationData = data;
        }
    }

    public MyLocationData getLocationData() { return myLocationData; }

    public MapStatus getMapStatus() {
        int w = view == null ? 0 : view.getWidth();
        int h = view == null ? 0 : view.getHeight();
        return new MapStatus(target, zoom, new Point(w / 2, h / 2));
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public void setMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    /**
     * Applies the update at once, the same as setMapStatus, whereas the SDK moves the map to the
     * new status over an animation.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    private void apply(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(getMapStatus());
            statusListener.onMapStatusChangeStart(getMapStatus(), REASON_DEVELOPER_ANIMATION);
        }
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = Math.max(4f, Math.min(21f, update.zoom));
        }
        if (update.bounds != null && view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            double spanLng = Math.max(1e-6, update.bounds.northeast.longitude - update.bounds.southwest.longitude);
            double spanLat = Math.max(1e-6, update.bounds.northeast.latitude - update.bounds.southwest.latitude);
            double zLng = Math.log(360.0 * view.getWidth() / (256.0 * spanLng)) / Math.log(2);
            double zLat = Math.log(360.0 * view.getHeight() * Math.cos(Math.toRadians(target.latitude)) / (256.0 * spanLat)) / Math.log(2);
            zoom = (float) Math.max(4, Math.min(21, Math.floor(Math.min(zLng, zLat))));
        }
        if (statusListener != null) {
            statusListener.onMapStatusChange(getMapStatus());
            statusListener.onMapStatusChangeFinish(getMapStatus());
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.statusListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        this.touchListener = listener;
    }

    void dispatchTouch(MotionEvent event) {
        if (touchListener != null && uiSettings.isAllGesturesEnabled()) {
            touchListener.onTouch(event);
        }
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay o = options.build();
        overlays.add(o);
        return o;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        if (options != null) {
            for (OverlayOptions op : options) {
                if (op != null) {
                    added.add(addOverlay(op));
                }
            }
        }
        return added;
    }

    public void removeOverLays(List<Overlay> list) {
        if (list == null) {
            return;
        }
        for (Overlay o : list) {
            if (o != null) {
                o.remove();
                overlays.remove(o);
            }
        }
    }

    /** The overlays on the map now. */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(overlays);
    }

    public void showInfoWindow(InfoWindow window) {
        this.infoWindow = window;
    }

    public void hideInfoWindow() {
        this.infoWindow = null;
    }

    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    /** Removes overlays and the info window. */
    public void clear() {
        for (Overlay o : overlays) {
            o.remove();
        }
        overlays.clear();
        infoWindow = null;
    }
}

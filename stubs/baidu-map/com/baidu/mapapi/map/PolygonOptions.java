// Stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project: no registry serves it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions extends OverlayOptions {
    private List<LatLng> points;
    private int fillColor;
    private Stroke stroke;
    private boolean dottedStroke;
    private PolylineDottedLineType dottedStrokeType;

    public PolygonOptions points(List<LatLng> points) { this.points = points; return this; }
    public PolygonOptions fillColor(int color) { this.fillColor = color; return this; }
    public PolygonOptions stroke(Stroke stroke) { this.stroke = stroke; return this; }
    public PolygonOptions dottedStroke(boolean dotted) { this.dottedStroke = dotted; return this; }
    public PolygonOptions dottedStrokeType(PolylineDottedLineType type) { this.dottedStrokeType = type; return this; }

    @Override
    Overlay build() {
        if (points == null || points.size() <= 2) {
            throw new IllegalArgumentException("when you add polygon, you must at least supply 3 points");
        }
        // The fill colour, stroke and dotted style set above are not passed to the overlay, unlike
        // the SDK, whose polygon keeps them.
        return new Overlay(new ArrayList<>(points), null);
    }
}

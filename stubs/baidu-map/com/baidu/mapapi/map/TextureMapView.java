// Stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project: no registry serves it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

/** The map drawn in a texture in the SDK; here the same plain view as {@link MapView}. */
public class TextureMapView extends MapView {
    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

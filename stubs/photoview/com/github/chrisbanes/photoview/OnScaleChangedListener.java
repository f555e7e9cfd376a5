// Stand-in for Chris Banes' PhotoView (com.github.chrisbanes.photoview, served only from JitPack).
package com.github.chrisbanes.photoview;

/** Told when the picture's zoom changes, with the step's factor and its focus point. */
public interface OnScaleChangedListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}

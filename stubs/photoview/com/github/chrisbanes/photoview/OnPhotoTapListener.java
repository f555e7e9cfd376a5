// Stand-in for Chris Banes' PhotoView (com.github.chrisbanes.photoview, served only from JitPack).
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/** Told of a tap on the picture, with where it fell as fractions of the picture's size. */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}

// Stand-in for the NetEase vcloud video effect library (com.netease.vcloud.video.effect): only the
// filter kinds the live capture screen picks from. No frame is filtered here.
package com.netease.vcloud.video.effect;

import android.opengl.GLES30;

public class VideoEffect {
    public enum FilterType {
        none, clean, fairytale, nature, healthy, tender, whiten
    }

    /**
     * Reads the bound read framebuffer into the bound pixel-pack buffer (offset 0), as the
     * library's native call does.
     */
    public static void glReadPixelsPBO(int x, int y, int width, int height, int format, int type) {
        GLES30.glReadPixels(x, y, width, height, format, type, 0);
    }
}

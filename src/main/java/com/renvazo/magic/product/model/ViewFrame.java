package com.renvazo.magic.product.model;

import java.io.Serializable;

/**
 * A button's rectangle on an image, in the image's own pixels; each getter gives the part of the
 * image's width or height it stands for, so callers multiply by the shown view's size.
 */
public class ViewFrame implements Serializable {
    private float x;
    private float y;
    private float width;
    private float height;

    public float getXRadio(int imageWidth) {
        return imageWidth <= 0 ? 0 : x / imageWidth;
    }

    public float getYRadio(int imageHeight) {
        return imageHeight <= 0 ? 0 : y / imageHeight;
    }

    public float getWidthRadio(int imageWidth) {
        return imageWidth <= 0 ? 0 : width / imageWidth;
    }

    public float getHeightRadio(int imageHeight) {
        return imageHeight <= 0 ? 0 : height / imageHeight;
    }
}

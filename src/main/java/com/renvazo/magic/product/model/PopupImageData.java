package com.renvazo.magic.product.model;

import java.io.Serializable;

/**
 * An image of the order-escape widget with its size in pixels, used to scale the view and to place
 * the report button frames on it.
 */
public class PopupImageData implements Serializable {
    private String url;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

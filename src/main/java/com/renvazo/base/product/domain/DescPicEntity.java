package com.renvazo.base.product.domain;

import java.io.Serializable;

/**
 * Description image with its pixel size.
 */
public class DescPicEntity implements Serializable {
    public String url;
    public int width;
    public int height;
    /** 3 marks a picture drawn at full width without its own size. */
    public int type;
}

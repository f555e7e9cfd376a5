package com.renvazo.base.product.domain;

import java.io.Serializable;

/**
 * Description image with its pixel size.
 */
public class DescPicEntity implements Serializable {
    public String url;
    public int width;
    public int height;
}

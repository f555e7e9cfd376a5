/*
 * Holds one artisan tag's label as a Java-serializable value object.
 */
package com.renvazo.base.search.model;

import java.io.Serializable;

public class ArtisanTagInfo implements Serializable {
    //标签名称
    public String label;
}

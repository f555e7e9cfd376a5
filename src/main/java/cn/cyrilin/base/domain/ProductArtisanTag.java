/*
 * Serializable tag name together with a count.
 */
package cn.cyrilin.base.domain;

import java.io.Serializable;

public class ProductArtisanTag implements Serializable {
    public String tagName;
    public int count;
}

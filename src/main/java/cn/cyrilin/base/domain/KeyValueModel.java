/*
 * Serializable string key and value, used for HomeItem search conditions.
 */
package cn.cyrilin.base.domain;

import java.io.Serializable;

public class KeyValueModel implements Serializable {
    public String key;
    public String value;
}

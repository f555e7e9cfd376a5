/*
 * Serializable string key and value pair, used for Banner search conditions.
 */
package com.renvazo.base.model;

import java.io.Serializable;

public class KeyValueModel implements Serializable{
    public String key;
    public String value;
}

/*
 * City with its letters and coordinates, where lat and lng are strings. Being Serializable, it can
 * be written with Java serialization, for example into an Intent extra.
 */
package com.renvazo.profile.data.protocol;

import java.io.Serializable;

/**
 * Desc: 城市信息
 */

public class ProfileInfoCity implements Serializable {
    public String code;
    public String firstLetter;
    public String fullLetter;
    public String city;
    public String lat;
    public String lng;
}

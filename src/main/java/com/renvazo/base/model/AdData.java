/*
 * Holds two optional home popup banners as separate serializable fields.
 */
package com.renvazo.base.model;

import java.io.Serializable;

public class AdData implements Serializable {

    public Banner home_popup;
    public Banner home_popup_new;
}

/*
 * A serializable favourite item with a name, an id and a selected flag.
 */
package com.renvazo.profile.model;

import java.io.Serializable;

public class ProfileInfoFavItem implements Serializable {
    public String item;
    public String id;
    public boolean selected;
}

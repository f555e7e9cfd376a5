/*
 * Holds the favourite categories for a profile check, plus a skip flag that starts as false.
 */
package com.renvazo.profile.model;

import java.util.List;

public class ProfileCheckData {
    public List<ProfileInfoFavCategory> favoriteItems;
    public boolean skip = false;
}

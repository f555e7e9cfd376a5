/*
 * A serializable favourite category with a name, an id and its list of child items.
 */
package com.renvazo.profile.model;

import java.io.Serializable;
import java.util.List;

public class ProfileInfoFavCategory implements Serializable {
    public String category;
    public String categoryId;
    public List<ProfileInfoFavItem> items; //子级分类
}

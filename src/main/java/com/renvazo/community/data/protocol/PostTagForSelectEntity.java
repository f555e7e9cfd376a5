/*
 * A selectable tag with an id and a display name, marked Serializable.
 */
package com.renvazo.community.data.protocol;

import java.io.Serializable;

public class PostTagForSelectEntity implements Serializable{
    public String tagId;
    public String name;
}

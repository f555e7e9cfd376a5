/*
 * Serializable group of tag contents with an integer tagType; both fields are public and are set
 * directly.
 */
package com.renvazo.widget.data.model;

import java.io.Serializable;
import java.util.List;

public class CategoryDetailItemTagData implements Serializable {
    private static final long serialVersionUID = 1L;

    public int tagType;

    public List<CategoryDetailItemTagContentData> tagContents;
}

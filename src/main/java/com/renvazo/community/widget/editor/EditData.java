/*
 * RichTextEditor.buildEditData creates one of these per child view, filling the field that matches
 * that child.
 */
package com.renvazo.community.widget.editor;

import com.renvazo.base.media.AlbumImageEntity;
import com.renvazo.base.media.AlbumVideoEntity;

/**
 * 待发布的数据 model
 */
public class EditData {

    public String inputStr;
    public AlbumImageEntity imageEntity;
    public AlbumVideoEntity videoEntity;
}

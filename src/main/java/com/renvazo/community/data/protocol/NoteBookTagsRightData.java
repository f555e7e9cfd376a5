/*
 * Groups selectable tags under one group name, with each tag carrying its own flag that marks
 * whether it is selected.
 */
package com.renvazo.community.data.protocol;

import java.io.Serializable;
import java.util.List;

public class NoteBookTagsRightData implements Serializable{
    public String groupName;
    public List<NoteBookTagsRightItem> tags;

    public class NoteBookTagsRightItem implements Serializable{
        public String tagName;
        public boolean isSelect;
    }
}

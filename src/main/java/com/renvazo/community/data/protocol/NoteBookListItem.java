/*
 * Plain fields for one notebook list row, with the start date kept as a long.
 */
package com.renvazo.community.data.protocol;

public class NoteBookListItem {

    public String code;
    public String items;
    public long startDate;
    public String postCount;

}

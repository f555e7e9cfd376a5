/*
 * Passes a media list between screens through a single static slot: setList replaces what is
 * stored, and getList removes it, so a second read gets null.
 */
package com.renvazo.community.media.preview;

import com.renvazo.base.media.AlbumMedia;

import java.util.ArrayList;

public class PreviewDataList {

    private static ArrayList<AlbumMedia> sList;

    public static void setList(ArrayList<AlbumMedia> list) {
        sList = list;
    }

    // returns the stored list once and clears it
    public static ArrayList<AlbumMedia> getList() {
        ArrayList<AlbumMedia> list = sList;
        sList = null;
        return list;
    }

}

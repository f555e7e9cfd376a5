package com.renvazo.base.model;

import com.renvazo.widget.data.model.ThwartContent;

import java.util.List;

/**
 * Guess-you-like page; nextOffset sits alongside the page numbers.
 */
public class GuessLikeData extends BaseListData {
    public List<ThwartContent> resultList;
    public int nextOffset;

    public boolean isNotEmpty() {
        // This is true when there is a non-empty list, whether or not more pages remain, so the last
        // page with items is not empty.
        return resultList != null && !resultList.isEmpty();
    }
}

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
        // This is true only when there is a list and more pages remain, so the last page counts as
        // empty.
        return resultList != null && hasMore();
    }
}

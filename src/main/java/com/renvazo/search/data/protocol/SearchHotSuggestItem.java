package com.renvazo.search.data.protocol;

import cn.cyrilin.base.search.model.SuggestWord;

import java.util.List;

/**
 * Data of one hot words widget: the tab label and its suggested words.
 */
public class SearchHotSuggestItem {
    private String label;
    private List<SuggestWord> words;

    public String getLabel() {
        return label;
    }

    public List<SuggestWord> getWords() {
        return words;
    }
}

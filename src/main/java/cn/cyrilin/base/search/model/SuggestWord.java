package cn.cyrilin.base.search.model;

import java.io.Serializable;

/**
 * Plain serializable holder for one search suggestion. Fields are public and set directly, with no
 * validation.
 */
public class SuggestWord implements Serializable{
    public String type;
    public String word;
    public int highLight;
    public String url;

    public String getWord() {
        return word;
    }
}

/*
 * Holds one search suggestion as plain public fields, with getters for type, word and url and an
 * integer highLight flag that isHighlight checks.
 */
package cn.cyrilin.base.search.model;

import java.io.Serializable;

public class SuggestWord implements Serializable{
    public String type;
    public String word;
    public int highLight;
    public String url;

    public String getWord() {
        return word;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    /** Whether the word is shown highlighted (highLight is 1). */
    public boolean isHighlight() {
        return highLight == 1;
    }
}

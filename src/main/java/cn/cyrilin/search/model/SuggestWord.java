/*
 * Serializable search suggestion: the word, a link, its type and a highlight flag.
 */
package cn.cyrilin.search.model;

import java.io.Serializable;

public class SuggestWord implements Serializable {
    public int highLight; //是否需要变成红色
    public String url;
    public String word;
    public String type;//BRAND,PRODUCT,KEYWORD,HASHTAG
}

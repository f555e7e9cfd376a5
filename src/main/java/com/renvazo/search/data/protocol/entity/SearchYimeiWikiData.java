/*
 * Cell data holding a list of SearchYimeiWiki entries, reporting emptiness through
 * IBaseCellCheck.isDataNull and through isEmpty, which give the same answer; each entry can split
 * one of its two tag fields on the pipe character into a list.
 */
package com.renvazo.search.data.protocol.entity;

import cn.cyrilin.base.utils.EmptyUtils;

import com.renvazo.widget.model.HomeWidgetBaseCellData;
import com.renvazo.widget.model.IBaseCellCheck;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchYimeiWikiData extends HomeWidgetBaseCellData implements IBaseCellCheck {
    public ArrayList<SearchYimeiWiki> contents;

    @Override
    public boolean isDataNull() {
        return contents == null || contents.isEmpty();
    }

    public boolean isEmpty() {
        if(contents==null){
            return  true;
        }
        return contents.isEmpty();
    }


    public static class SearchYimeiWiki {
        public String effectPic;
        public String title;
        public String wikiTag1st;
        public String wikiTag2nd;
        public String feature;
        public String code;
        public String leafCode;
        public String leafName;

        /**
         * Picks wikiTag1st when i is 1 and wikiTag2nd when i is 2; any other i, or a selected tag
         * EmptyUtils treats as empty, yields an empty list. A tag such as a|b becomes [a, b]; the
         * pipe is escaped because split takes a regex, and trailing empty pieces are dropped.
         */
        public ArrayList<String> getWikiTagList(int i) {
            String wikiTag = "";
            if (i == 1) {
                wikiTag = wikiTag1st;
            } else if (i == 2) {
                wikiTag = wikiTag2nd;
            }
            ArrayList<String> tagList = new ArrayList<>();
            if (EmptyUtils.isEmpty(wikiTag)) {
                return tagList;
            }
            tagList.addAll(Arrays.asList(wikiTag.split("\\|")));
            return tagList;
        }

    }
}

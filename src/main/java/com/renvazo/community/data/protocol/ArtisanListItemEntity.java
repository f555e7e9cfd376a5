/*
 * Holds a list of entries, each with an id, avatar, nickname, satisfaction and favorite figures
 * kept as strings, and a list of label texts.
 */
package com.renvazo.community.data.protocol;

import java.io.Serializable;
import java.util.List;

public class ArtisanListItemEntity {
    public List<ArtisanListItemModel> resultList;

    public static class ArtisanListItemModel implements Serializable{
        public String id;
        public String avatar;
        public String nick;
        public String satisfyPercent;
        public String favCount;
        public List<String> labels;
    }
}

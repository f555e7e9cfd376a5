/*
 * Holds the header of a post as an ordered list of PostContentItem blocks.
 */
package com.renvazo.community.data.protocol;

import java.util.List;

/**
 * 社区条目实体类（头部）
 */
public class PostHeaderEntity {
    private List<PostContentItem> main;

    public List<PostContentItem> getMain() {
        return main;
    }

    public void setMain(List<PostContentItem> main) {
        this.main = main;
    }
}

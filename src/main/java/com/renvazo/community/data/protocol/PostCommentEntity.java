/*
 * Wraps one list item that is either a post, a comment entry or a single-image config widget, so
 * all three can share one list. Each constructor sets just one of the three fields and leaves the
 * other two null. The build methods turn a PostData, or a list of widgets, into these wrappers.
 * equals counts two wrappers as the same when they hold an equal comment entry or an equal post.
 */
package com.renvazo.community.data.protocol;

import cn.cyrilin.base.utils.EmptyUtils;

import com.renvazo.widget.model.HomePageWidget;
import com.renvazo.widget.model.HomeWidgetSingleImageData;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布的帖子和评论的包装类
 */
public class PostCommentEntity {
    private PostEntity postEntity;
    private CommunityItemEntry communityEntry;
    private HomePageWidget<HomeWidgetSingleImageData> configData;

    //configData 内容是否为空
    public boolean isConfigDataEmpty(){
        // True when there is no config, the config has no data, or EmptyUtils finds its image
        // empty; a wrapper built from a post or a comment always returns true, because configData
        // has no setter.
        boolean retValue = configData == null || configData.data == null || EmptyUtils.isEmpty(configData.data.image);
        return retValue;
    }

    public PostCommentEntity(PostEntity postEntity) {
        this.postEntity = postEntity;
    }

    public PostCommentEntity(CommunityItemEntry commentEntry) {
        this.communityEntry = commentEntry;
    }

    public PostCommentEntity(HomePageWidget<HomeWidgetSingleImageData> configData) {
        this.configData = configData;
    }

    public PostEntity getPostEntity() {
        return postEntity;
    }

    public void setPostEntity(PostEntity postEntity) {
        this.postEntity = postEntity;
    }

    public CommunityItemEntry getCommunityEntry() {
        return communityEntry;
    }

    public void setCommunityEntry(CommunityItemEntry communityEntry) {
        this.communityEntry = communityEntry;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PostCommentEntity e = (PostCommentEntity) o;
        // Only the other object's fields are null-checked; two separate config-only wrappers are
        // never equal, because both of their content fields are null.
        if (e.communityEntry != null && e.communityEntry.equals(communityEntry)) {
            return true;
        }
        if (e.postEntity != null && e.postEntity.equals(postEntity)) {
            return true;
        }
        return false;
    }

    //构建PostCommentEntity
    public static List<PostCommentEntity> build(PostData data) {
        List<PostCommentEntity> entities = new ArrayList<>();
        if (data == null) {
            return entities;
        }
        List<PostEntity> posts = data.getPosts();
        // Posts are added before comments, so every post comes first in the result; a null or
        // empty posts list is skipped and comments are still added.
        if (posts != null && !posts.isEmpty()) {
            for (PostEntity post : posts) {
                entities.add(new PostCommentEntity(post));
            }
        }
        List<CommunityItemEntry> comments = data.getComments();
        if (comments != null && !comments.isEmpty()) {
            for (CommunityItemEntry comment : comments) {
                entities.add(new PostCommentEntity(comment));
            }
        }
        return entities;
    }

    //构建PostCommentEntity
    public static List<PostCommentEntity> build(List<HomePageWidget<HomeWidgetSingleImageData>> configs) {
        List<PostCommentEntity> entities = new ArrayList<>();
        // Null or empty input gives a new empty list rather than null.
        if (configs == null || configs.isEmpty()) {
            return entities;
        }
        for (HomePageWidget<HomeWidgetSingleImageData> config : configs) {
            entities.add(new PostCommentEntity(config));
        }
        return entities;
    }

    public HomePageWidget<HomeWidgetSingleImageData> getConfigData() {
        return configData;
    }
}

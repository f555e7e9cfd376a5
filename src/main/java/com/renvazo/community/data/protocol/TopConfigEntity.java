/*
 * Holds a list of single-image widgets of the same type that PostCommentEntity.build accepts for
 * wrapping.
 */
package com.renvazo.community.data.protocol;

import com.renvazo.widget.model.HomePageWidget;
import com.renvazo.widget.model.HomeWidgetSingleImageData;

import java.util.List;

/**
 * 顶帖置顶的数据结构类
 */
public class TopConfigEntity {
    public List<HomePageWidget<HomeWidgetSingleImageData>> widgets;
}

package com.renvazo.comment.domain;

public class CommentTagItem {
    public String name;
    public int count;
    public String desc;//标签描述

    public String tab;//标签类型 all:全部  picture:图片,  good:好评,  normal:中评,  bad:差评,

}

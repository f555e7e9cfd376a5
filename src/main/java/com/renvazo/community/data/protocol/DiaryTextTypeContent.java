package com.renvazo.community.data.protocol;

/**
 * 日记正文中的一段文字；与图片、视频段一起按编辑顺序转成 JSON 提交，
 * 形状与详情页读回的 PostContentItem 一致（type = "text"）。
 */
public class DiaryTextTypeContent {
    public final String type = "text";
    public String text;

    public DiaryTextTypeContent(String text) {
        this.text = text;
    }
}

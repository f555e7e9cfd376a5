/*
 * Holds one comment as an immutable Serializable value: text, photos in normal and large sizes,
 * and user, project and media objects that may be null.
 */
package com.renvazo.base.product.model

import java.io.Serializable

data class CommentBody(
    val id: String,        //Id
    val anonymous: Boolean,     //是否是匿名用户，false表示实名
    val avatar: String,         //头像
    val largeAvatar: String, //大尺寸头像
    val contents: String,       //评论内容
    val createTime: String,     //创建时间
    val photos: List<String>,
    val largePhotos: List<String>,   //photos的大尺寸
    val nick: String,           //昵称
    val userId: String,         //用户Id
    val starDesc: String, //等级描述
    val user: NewCommentUser?,//用户信息
    val project: CommentProject?, //评论项目的名称
    val media: CommentMedia? //评论显示的视频
) : Serializable {
    companion object {
        /**
         * Pins the serialization version id instead of letting the JVM compute one from the class
         * shape.
         */
        private const val serialVersionUID = -90000049L
    }
}

/*
 * Plain holder for one reply: its code and content, and its sender and receiver by id, name and
 * type.
 */
package com.renvazo.community.data.protocol

class PostCommentReplyEntity {

    var code: String? = null
    var content: String? = null
    var receiverId: String? = null
    var receiverName: String? = null
    var receiverType: String? = null
    var senderId: String? = null
    var senderName: String? = null
    var senderType: String? = null


}

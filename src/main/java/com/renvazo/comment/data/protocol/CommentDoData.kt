/*
 * Holds the comment id carried in the result of submitting or appending a comment.
 */
package com.renvazo.comment.data.protocol

class CommentDoData {
    var commentId: String? = null
}

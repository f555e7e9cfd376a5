/*
 * Holds the comment-append-success action name; its setter is private, so it is read-only outside.
 */
package com.renvazo.comment.common

object Const {
    var commentAppendSuccessAction: String = "com.renvazo.client.comment.append.success"
        private set
}

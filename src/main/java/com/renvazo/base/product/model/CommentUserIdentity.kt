/*
 * Stores an identity type; only the exact, case-sensitive value "experience" counts as verified.
 */
package com.renvazo.base.product.model

import java.io.Serializable

class CommentUserIdentity:Serializable{
    var type=""

    fun isCommentVerified():Boolean{
        return type=="experience"
    }
}

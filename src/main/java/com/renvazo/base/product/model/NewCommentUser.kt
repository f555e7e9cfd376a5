/*
 * Serializable comment user with a level and a list of identities, whose verified status combines
 * a local flag with those identities.
 */
package com.renvazo.base.product.model

import java.io.Serializable
import java.util.ArrayList

class NewCommentUser : Serializable {
    var identities: ArrayList<CommentUserIdentity>? = null
    var localCommentVerified: Boolean = false

    var level: Int = 0

    /**
     * True if localCommentVerified is set or if any identity reports verified, checked until the
     * first match; a null list or a null entry counts as not verified.
     */
    val isCommentVerified: Boolean
        get() {
            if (localCommentVerified) {
                return true
            }

            identities?.forEach {
                if (it?.isCommentVerified() == true) {
                    return true
                }
            }

            return false
        }
}

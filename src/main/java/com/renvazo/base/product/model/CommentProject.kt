/*
 * Serializable holder for a mutable project name that defaults to empty.
 */
package com.renvazo.base.product.model

import java.io.Serializable

class CommentProject :Serializable {
    var name = ""
}

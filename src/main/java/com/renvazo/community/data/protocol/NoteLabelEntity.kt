/*
 * Holds a label's id and name. Both are null until they are set.
 */
package com.renvazo.community.data.protocol

/**
 * 笔记上选中的标签。
 */
class NoteLabelEntity {
    var id: String? = null
    var name: String? = null
}

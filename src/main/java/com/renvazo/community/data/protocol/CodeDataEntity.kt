/*
 * Carries only the new content's code, which is null until the response sets it.
 */
package com.renvazo.community.data.protocol

/**
 * 发布帖子/日记/笔记后服务端返回的新内容 code。
 */
class CodeDataEntity {
    var code: String? = null
}

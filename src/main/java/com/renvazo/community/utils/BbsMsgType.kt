/*
 * Defines four message types, each with a string code matched by EnumUtils.fromValue, a display
 * title and an spm value exposed read-only through spm.
 */
package com.renvazo.community.utils

import com.renvazo.enums.CodeEnum

/**
 * 消息类型
 */
enum class BbsMsgType constructor(override val code: String, val title: String, private val mSpm: String) : CodeEnum {
    NOTIFY("61", "通知", "b-wow-inform"),
    COMMENT("62", "收到的评论", "b-wow-comment-message"),
    FANS("63", "新的粉丝", "b-wow-fans-message"),
    COLLECT("64", "收藏", "b-wow-collect-message");

    val spm: String
        get() = mSpm

    /**
     * Appends code and title to the constant name, so COMMENT prints as COMMENT[code=62,desc=…]
     * with its title.
     */
    override fun toString(): String {
        return super.toString() + "[code=" + code + ",desc=" + title + "]"
    }
}

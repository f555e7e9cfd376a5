package com.renvazo.community.data.protocol

import java.util.Date

/**
 * 日记时间选项：title 如 "项目后第3天"，value 为显示的日期文字，date 为该天。
 */
class DiaryTimeEntity(val title: String?, val value: String?, val date: Date?)

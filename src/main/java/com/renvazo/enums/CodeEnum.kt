package com.renvazo.enums

//定义策略标准接口
interface CodeEnum{

    // 获取enum对应的code
    val code: String
}

package com.renvazo.magic.recommend.presenter

/**
 * Recommend feed kinds; the presenter reports one through getType.
 */
enum class RecommendType {
    RECOMMEND,//推荐
    SHIWU_LINLIDIAN,//吃喝玩乐
    CLASSFIY,//分类
    NEAR_SERVICE,//附近
    BBS,
    CHOICE//精选
}

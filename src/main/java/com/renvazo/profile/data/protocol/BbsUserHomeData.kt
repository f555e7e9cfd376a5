/*
 * Holds one user's home-page profile in a mutable data class, with nested evaluator and identity
 * records.
 */
package com.renvazo.profile.data.protocol

import com.renvazo.base.profile.model.UserIdentityInfo

/**
 * Only vipUser is nullable, so every other field, including the nested objects, must be supplied.
 */
data class BbsUserHomeData(
    var userId:String,
    var userType:String,
    var gender:Int,
    var nick:String,
    var headerUrl:String,
    var signature:String,
    var level:Int,
    var levelImageUrl:String,
    var evaluatorUser:EvaluatorUser,
    var focusCount:Int,
    var focus:Int,
    var fansCount:Int, //粉丝
    var likedAndCollected:Int, //获赞
    var postCount:Int, //帖子
    var diaryCount:Int, //笔记
    var identity:UserIdentityInfo,
    var vipUser:VipUser?

)

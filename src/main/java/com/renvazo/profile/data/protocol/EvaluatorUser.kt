/*
 * Mutable record of one user's evaluator flag, display name and id.
 */
package com.renvazo.profile.data.protocol

data class EvaluatorUser (
    var evaluator:Boolean, //是否荐客
    var name:String, //荐客姓名
    var userId:String
)

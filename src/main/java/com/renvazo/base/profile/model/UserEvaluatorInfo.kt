/*
 * Serializable model of a user's evaluator status and remaining days.
 */
package com.renvazo.base.profile.model

import java.io.Serializable

class UserEvaluatorInfo : Serializable {
    var evaluator: Boolean? = false
    var type: Int? = 0
    var userId: String? = ""
    var name: String? = ""
    var remainDays: Int? = 0
    var endDate: String? = ""

    /**
     * Returns remainDays plus one when evaluator is true, otherwise 0 (remainDays 4 gives 5);
     * throws if either is null.
     */
    fun getRemainDay(): Int = (if (evaluator!!) remainDays!! + 1 else 0)
}

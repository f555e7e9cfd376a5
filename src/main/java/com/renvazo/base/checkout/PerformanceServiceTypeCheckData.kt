/*
 * Holds the chosen reservation time and employee id, both null until set.
 */
package com.renvazo.base.checkout

/**
 * 需要预约日期时间
 */
class PerformanceServiceTypeCheckData {
    var reserveTime: String? = null

    /**
     * 需要选择员工
     */
    var empId: String? = null
}

package com.renvazo.order.data.protocol

import com.renvazo.base.order.model.NewOrderListPayModel

/**
 * Pairs a response code and message with a performance sequence and a NewOrderListPayModel, which
 * is the only non-null field.
 */
data class PerformancePayStageData(val code: String?,
                                   val message: String?,
                                   val performanceSeq: String?,
                                   val applyPayModel: NewOrderListPayModel)

/*
 * Serializable pair of tilte and tilteValue, both defaulting to empty.
 */
package com.renvazo.base.product.model

import java.io.Serializable

data class ProjectSummaryEntity(val tilte: String? = "", val tilteValue: String? = "") : Serializable

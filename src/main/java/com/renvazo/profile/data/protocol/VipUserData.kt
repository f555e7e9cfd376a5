/*
 * Carries a user's paid flag, end date, remaining days and renewal prompt, and every field has a
 * default.
 */
package com.renvazo.profile.data.protocol

import java.io.Serializable

/**
 * Implements Serializable, so instances can pass through Java object serialization.
 */
data class VipUserData(
  val icon: String = "",
  val userId: String? = "",
  val nick: String? = "",
  val headerUrl: String? = "",
  val paidUser: Boolean? = false,
  val endDate: String? = "",
  val remainDays: Int? = 0,
  val renewFlag: Boolean = false,
  val renewDesc: String? = "",
  val renewTimeLimit: Int? = 0
): Serializable

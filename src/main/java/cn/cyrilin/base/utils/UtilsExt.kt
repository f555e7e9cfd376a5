package cn.cyrilin.base.utils

// Kotlin forms of Utils' helpers, as the product pages call them.

/** This many dp in pixels for the current screen. */
@JvmName("dip2pxOf")
fun Number.dip2px(): Int = Utils.dip2px(this)

/** The app's router address for a path, as Utils.open gives it. */
fun open(path: String): String = Utils.open(path)

/** This many dp in pixels for the current screen. */
fun dip2px(dp: Number): Int = Utils.dip2px(dp)

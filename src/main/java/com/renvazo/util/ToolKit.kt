/*
 * Small view helpers: a dialog builder that colors its buttons, a label for service-type codes,
 * and visibility constants from booleans.
 */
package com.renvazo.util

import android.content.DialogInterface
import android.view.View

import androidx.appcompat.app.AlertDialog

fun AlertDialog.Builder.show2() : AlertDialog{

    // Buttons exist only after the dialog is shown, so coloring must follow show().
    val show = show()

    show.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(0xFFF1A162.toInt())
    show.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(0xFF838587.toInt())
    return  show
}


fun getServiceTypeText(type: Int?): String? {
    return getServiceTypeText(type, null)
}

/**
 * Codes 1, 2 and 3 map to fixed labels; any other code or null returns defaultText, which the
 * one-argument form passes as null.
 */
fun getServiceTypeText(type: Int?, defaultText: String?): String? {
    var text = defaultText
    if (type != null && type == 1) {
        text = "上门"
    } else if (type != null && type == 2) {
        text = "到店"
    } else if (type != null && type == 3) {
        text = "到店·上门"
    }
    return text
}
/** The same label for a service-type value read as a receiver, as the product title reads it. */
@JvmName("serviceTypeTextOf")
fun Int?.getServiceTypeText(defText: String?): String? = getServiceTypeText(this, defText)

fun goneOrVisible(gone:Boolean):Int{
    return if (gone) View.GONE else View.VISIBLE
}
fun visibleOrGone(visible:Boolean):Int{
    return if (visible) View.VISIBLE else View.GONE
}

/**
 * JvmName avoids a JVM clash with the top-level function of the same signature.
 */
@JvmName("goneOrVisibleOf")
fun Boolean.goneOrVisible(): Int = goneOrVisible(this)

@JvmName("visibleOrGoneOf")
fun Boolean.visibleOrGone(): Int = visibleOrGone(this)

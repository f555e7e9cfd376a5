/*
 * Shows a centred title over a WebView that starts loading locationUrl at construction, all in a
 * full-width dialog at the bottom of the screen.
 */
package com.renvazo.product.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView

import cn.cyrilin.base.utils.Utils

/** The service promise page (locationUrl) under its title, in a bottom sheet. */
class PromiseDetailDialog(context: Context, title: String, locationUrl: String) : Dialog(context) {
    init {
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        val titleView = TextView(context)
        titleView.text = title
        titleView.gravity = Gravity.CENTER
        titleView.setPadding(0, Utils.dip2px(15), 0, Utils.dip2px(15))
        root.addView(titleView)
        val web = WebView(context)
        // The fixed 400dp height bounds the web content, since the root only wraps its children.
        root.addView(web, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(400)))
        // Loading starts here, before the dialog is shown.
        web.loadUrl(locationUrl)
        setContentView(root)
        window?.setGravity(Gravity.BOTTOM)
        // The window layout is set after setContentView, at full width and content height.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}

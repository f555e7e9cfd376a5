/*
 * Shows a bottom-anchored, full-width text input dialog for chat text, with optional tappable
 * quick-reply chips. Text reaches the caller in two ways: the keyboard send action or a chip click
 * passes it to the send callback and then dismisses the dialog. Every dismissal passes
 * cacheInputString to the dismiss callback. Both send paths clear it first, so that callback gets
 * the unsent draft, or null after a send. A text watcher caps input at 30 characters and keeps the
 * draft cache current.
 */
package com.renvazo.live.chatroom.core

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView

import com.renvazo.commons.core.utils.UIUtils
import com.renvazo.live.LiveKit
import com.renvazo.live.LiveUtils
import com.renvazo.live.R

import kotlinx.android.synthetic.main.live_module_live_input_dialog.*

class LiveInputDialog(activity: Activity, text: String?, sendCall: ((inputContent: String) -> Unit)?, dismissCall: ((inputContent: String?) -> Unit)?) : Dialog(activity, R.style.LiveModuleRoomTitleDialogStyle) {
    // Send callback used by the quick-reply chips; the keyboard path calls the constructor's
    // sendCall directly, which is the same function.
    private var mCall: ((inputContent: String) -> Unit)? = null
    private var mDismissCall: ((inputContent: String?) -> Unit)? = null
    //输入限制
    private var isShowToast = false
    //缓存用户输入
    private var cacheInputString: String? = null

    // The dismiss callback runs after the window closes and receives whatever draft is still
    // cached.
    override fun dismiss() {
        super.dismiss()
        mDismissCall?.invoke(cacheInputString)
    }
    init {
        setContentView(R.layout.live_module_live_input_dialog)
        // The hint text depends on whether LiveKit reports client type 2.
        editTextMessage.hint = if (LiveKit.getClientType() == 2) "和观众说点什么吧～" else "和主播说点什么吧～"
        editTextMessage.setText(text ?: "")
        cacheInputString = text
        editTextMessage.isFocusable = true
        editTextMessage.isFocusableInTouchMode = true
        editTextMessage.requestFocus()
        mCall = sendCall
        mDismissCall = dismissCall
        window?.setGravity(Gravity.BOTTOM)
        window?.attributes?.width = UIUtils.getScreenWidth()
        window?.attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        input_layout.setOnClickListener { dismiss() }
        editTextMessage.setOnEditorActionListener { view, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                // Blank or whitespace-only input shows a toast and returns true, which consumes
                // the action and leaves the dialog open.
                if (LiveUtils.isEmpty(view.text.toString().trim())) {
                    LiveKit.call().showToast("您还没输入内容哦~")
                    return@setOnEditorActionListener true
                }
                // Cleared before sending so the dismiss callback gets null instead of the sent
                // text; the text itself is sent untrimmed.
                cacheInputString = null
                sendCall?.invoke(view.text.toString())
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(editTextMessage.windowToken, 0)
                this.dismiss()
                true
            } else super.dispatchKeyEvent(event)
        }
        editTextMessage.addTextChangedListener(object : TextWatcher {
            //记录输入的光标
            private var start: Int = 0
            //记录增加的count个数
            private var count: Int = 0

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                this.start = start
                this.count = count
                //监听文本框内容的变化，然后记录光标的位置
            }

            override fun afterTextChanged(s: Editable) {
                var editStart = editTextMessage.selectionEnd
                //移除监听器
                editTextMessage.removeTextChangedListener(this)

                // Deletes the character before the cursor until 30 remain. For example, pasting 5
                // characters at the end of 28 gives length 33 with the cursor at 33, so indexes
                // 32, 31 and 30 are removed and the cursor ends at 30.
                while (s.toString().length > 30 && editStart > 0) {
                    //删除多余输入的字（不会显示出来）
                    s.delete(editStart - 1, editStart)
                    editStart--
                    if (!isShowToast) {
                        LiveKit.call().showToast("最多只能输入30个字哦~")
                        isShowToast = true
                    }
                }

                editTextMessage.setSelection(editStart)
                cacheInputString = s.toString()
                //添加监听器
                editTextMessage.addTextChangedListener(this)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }
        })
        //添加快捷回复
        if (LiveKit.getClientType() == 1 && !LiveUtils.isEmpty(LiveKit.call().quickInput)) {
            LiveKit.call().quickInput!!.forEachIndexed { index, content ->
                if (content != null && !LiveUtils.isEmpty(content.trim())) {
                    val txt = TextView(context)
                    val padding = LiveUtils.dip2px(context, 10f)
                    txt.text = content.trim()
                    txt.setTextColor(-0x1)
                    txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                    txt.setPadding(padding, padding, padding, padding)
                    val shape = GradientDrawable()
                    shape.setColor(Color.parseColor("#33D8D8D8"))
                    val roundSize = LiveUtils.dip2px(context, 19f).toFloat()
                    // The eight values are the x and y radii of the four corners, all 19dp.
                    shape.cornerRadii = floatArrayOf(roundSize, roundSize, roundSize, roundSize, roundSize, roundSize, roundSize, roundSize)
                    txt.background = shape
                    val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    // Only the first chip gets a 12dp left margin; every chip gets 10dp right and
                    // bottom margins.
                    lp.setMargins(if (index == 0) LiveUtils.dip2px(context, 12f) else 0, 0, padding, padding)
                    txt.setOnClickListener {
                        cacheInputString = null
                        // Chips send the trimmed text and clear the cache first.
                        mCall?.invoke(content.trim())
                        this@LiveInputDialog.dismiss()
                    }
                    mRecommendTextView.addView(txt, lp)
                }
            }
        }
    }
}

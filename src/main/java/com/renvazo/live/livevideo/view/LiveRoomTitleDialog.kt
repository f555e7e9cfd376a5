/*
 * Shows a dialog for editing the live room title. The field is prefilled and focused, and it is
 * capped at 12 characters while the user types. Pressing Done with an empty field shows a toast
 * and keeps the dialog open; otherwise the dialog dismisses itself and hides the keyboard. The
 * overridden dismiss() hands any non-empty text to the callback.
 */
package com.renvazo.live.livevideo.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.renvazo.live.LiveKit
import com.renvazo.live.LiveUtils
import com.renvazo.live.R

class LiveRoomTitleDialog : Dialog {

    private var mCall: ((String) -> Unit)? = null

    constructor(activity: Activity, text: String?, call: ((String) -> Unit)?) : super(activity, R.style.LiveModuleRoomTitleDialogStyle) {
        setContentView(R.layout.live_module_room_title_dialog)

        findViewById<EditText>(R.id.mNameEditView).setText(text)
        findViewById<EditText>(R.id.mNameEditView).isFocusable = true
        findViewById<EditText>(R.id.mNameEditView).isFocusableInTouchMode = true
        findViewById<EditText>(R.id.mNameEditView).requestFocus()
        mCall = call

        // Returning false on an empty Done lets the editor handle the action itself; any other
        // action is passed on to the dialog's key event dispatch.
        findViewById<EditText>(R.id.mNameEditView).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (LiveUtils.isEmpty(findViewById<EditText>(R.id.mNameEditView).text) || findViewById<EditText>(R.id.mNameEditView).text.length == 0) {
                    LiveUtils.showToast("您还没有输入内容哦~")
                    return@setOnEditorActionListener false
                } else {
                    dismiss()
                    val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    manager.hideSoftInputFromWindow(findViewById<EditText>(R.id.mNameEditView).windowToken, 0)
                    return@setOnEditorActionListener true
                }
            } else {
                super.dispatchKeyEvent(event)
            }
        }
        findViewById<EditText>(R.id.mNameEditView).addTextChangedListener(object : TextWatcher {
            private var start: Int = 0
            private var count: Int = 0

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                this.start = start
                this.count = count
            }

            // Characters just before the cursor are removed one at a time until the text is at
            // most 12 long. For example, pasting 5 characters at the end of 10 puts the cursor at
            // 15, so three are removed and the cursor ends at 12. The watcher detaches itself
            // first so its own deletions don't re-enter this method, then reattaches after the
            // cursor is restored.
            override fun afterTextChanged(s: Editable) {
                var editStart: Int = findViewById<EditText>(R.id.mNameEditView).selectionEnd
                findViewById<EditText>(R.id.mNameEditView).removeTextChangedListener(this)
                while (s.toString().length > 12 && editStart > 0) {
                    s.delete(editStart - 1, editStart)
                    editStart -= 1
                    LiveKit.call().showToast("最多只能输入12个字哦~")
                }
                findViewById<EditText>(R.id.mNameEditView).setSelection(editStart)
                findViewById<EditText>(R.id.mNameEditView).addTextChangedListener(this)
            }
        })
    }


    /**
     * The callback runs after the window closes, whichever way the dialog is dismissed, and is
     * skipped when the field is empty.
     */
    override fun dismiss() {
        super.dismiss()
        if (!LiveUtils.isEmpty(findViewById<EditText>(R.id.mNameEditView).text.toString())) {
            mCall?.invoke(findViewById<EditText>(R.id.mNameEditView).text.toString())
        }
    }

}

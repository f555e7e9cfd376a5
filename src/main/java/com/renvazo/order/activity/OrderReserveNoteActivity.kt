/*
 * Lets the user edit a reservation note on the order page. The field is prefilled from the intent
 * extra "content", and a counter shows the trimmed length against 100. Tapping the title-bar save
 * button checks that the trimmed text is non-empty and at most 100 characters, posts it as a
 * ReserveNoteEvent on the default EventBus, then finishes. right_ensure is assigned in
 * initViewData, so setViewListener attaches no click handler if it runs before that.
 */
package com.renvazo.order.activity

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.TextView

import cn.cyrilin.base.utils.EmptyUtils

import com.renvazo.base.activity.SuperSimpleBaseActivity
import com.renvazo.base.toast.ToastUtil
import com.renvazo.callback.ITextWatcher
import com.renvazo.order.R
import com.renvazo.order.event.ReserveNoteEvent

import org.greenrobot.eventbus.EventBus

/**
 * 下单页预约备注编辑
 */
class OrderReserveNoteActivity : SuperSimpleBaseActivity() {

    /**
     * Title-bar save button; null until initViewData looks it up.
     */
    private var right_ensure: TextView? = null

    override fun setViewListener() {
        right_ensure?.setOnClickListener {
            val noteEt = findViewById<EditText>(R.id.noteEt)
            val result = noteEt.text.toString().trim()
            if (EmptyUtils.isEmpty(result)) {
                ToastUtil.show("备注不能为空")
                return@setOnClickListener
            }
            // The limit applies after trimming, so "  abc  " counts as 3 characters and a
            // 101-character note is rejected.
            if (result.length > 100) {
                ToastUtil.show("不能超过100个字")
                return@setOnClickListener
            }
            // The note reaches whichever subscriber listens for ReserveNoteEvent; no activity
            // result is set.
            EventBus.getDefault().post(ReserveNoteEvent(result))
            finish()
        }
    }
    override fun setContentViewId(): Int {
        return R.layout.performance_activity_reserve_note_input
    }

    override fun initViewData() {
        setTitle("备注")
        findViewById<EditText>(R.id.noteEt).addTextChangedListener(object : ITextWatcher() {
            override fun onAfterTextChanged(editable: Editable?) {
                val noteEt = findViewById<EditText>(R.id.noteEt)
                val text = noteEt.text.toString()
                // Counts trimmed text to match the save check, so " ab " shows "2 / 100".
                val length = text.trim().length
                val textSizeTv = findViewById<TextView>(R.id.textSizeTv)
                textSizeTv.text = "$length / 100"
            }

        })

        right_ensure = findViewById(R.id.right_ensure)
        val content = intent.getStringExtra("content")
        if (EmptyUtils.isNotEmpty(content)) {
            val noteEt = findViewById<EditText>(R.id.noteEt)
            // Appends after any text already in the field, and only when the extra is non-null and
            // non-empty.
            noteEt.text.append(content)
        }
        right_ensure?.text = "保存"
        right_ensure?.visibility = View.VISIBLE
        val noteEt = findViewById<EditText>(R.id.noteEt)
        noteEt.requestFocus()
    }


    override fun initBundleData(savedInstanceState: Bundle?) {

    }

    override fun isUseButterKnife(): Boolean {
        return false
    }
}

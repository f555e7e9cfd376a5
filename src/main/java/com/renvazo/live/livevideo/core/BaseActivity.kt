package com.renvazo.live.livevideo.core

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

/**
 * The live module's plain screens: the starting intent is read first, then the layout is set
 * and the views are set up.
 */
abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(intent)
        setContentView(getContentView())
        initView()
    }

    protected open fun handleIntent(intent: Intent) {
    }

    protected abstract fun getContentView(): Int

    protected abstract fun initView()
}

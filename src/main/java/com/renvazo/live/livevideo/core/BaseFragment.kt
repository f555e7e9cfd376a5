package com.renvazo.live.livevideo.core

import androidx.fragment.app.Fragment

import com.renvazo.live.LiveUtils

/** The live module's fragments: a toast of the screen's messages. */
abstract class BaseFragment : Fragment() {
    protected fun showToast(text: String?) {
        LiveUtils.showToast(text)
    }
}

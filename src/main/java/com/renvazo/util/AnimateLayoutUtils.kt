/*
 * Installs a LayoutTransition on a container so that appearing children slide down from 300 pixels
 * above their place and disappearing ones slide up by 300 pixels. The two overloads build the same
 * animators and differ only in the declared type of the animation target.
 */
package com.renvazo.util

import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup

class AnimateLayoutUtils {

    companion object {

        fun setLayoutTransition(viewGroup: ViewGroup, target: ViewGroup) {
            val  mTransion =   LayoutTransition()//控件views动画
            // 设置出现/消失动画
            val transAnim = ObjectAnimator.ofFloat(target, "translationY", *floatArrayOf(0f, -300f))
            val transAnim1 = ObjectAnimator.ofFloat(target, "translationY", *floatArrayOf(-300f, 0f))
            mTransion?.setAnimator(LayoutTransition.APPEARING, transAnim1)
            mTransion?.setAnimator(LayoutTransition.DISAPPEARING, transAnim)
            // Replaces any transition the container already had; change animations keep the
            // LayoutTransition defaults.
            viewGroup.layoutTransition =mTransion
        }

        fun setLayoutTransition(viewGroup: ViewGroup, target: View) {
            val  mTransion =   LayoutTransition()//控件views动画
            // 设置出现/消失动画
            val transAnim = ObjectAnimator.ofFloat(target, "translationY", *floatArrayOf(0f, -300f))
            val transAnim1 = ObjectAnimator.ofFloat(target, "translationY", *floatArrayOf(-300f, 0f))
            mTransion?.setAnimator(LayoutTransition.APPEARING, transAnim1)
            mTransion?.setAnimator(LayoutTransition.DISAPPEARING, transAnim)
            viewGroup.layoutTransition =mTransion
        }
    }
}

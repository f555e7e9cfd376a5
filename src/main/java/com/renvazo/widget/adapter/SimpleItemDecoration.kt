/*
 * Adds fixed pixel offsets on each side of RecyclerView items. An optional rule per side, tested
 * on the item's layout position, decides whether that side's offset applies. Values are set on a
 * Builder obtained from create() and copied into a new decoration by build(). The constructor is
 * private, so the Builder is the only way to make one. Any side that is never configured stays at
 * 0.
 */
package com.renvazo.widget.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SimpleItemDecoration private constructor() : RecyclerView.ItemDecoration() {
    private var left = 0
    private var right = 0
    private var top = 0
    private var bottom = 0

    private var leftPredicate: ((Int) -> Boolean)? = null
    private var rightPredicate: ((Int) -> Boolean)? = null
    private var topPredicate: ((Int) -> Boolean)? = null
    private var bottomPredicate: ((Int) -> Boolean)? = null

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        (view.layoutParams as RecyclerView.LayoutParams).let {
            // viewLayoutPosition is the position in the current layout, which can differ from the
            // adapter position while updates are pending.
            val position = it.viewLayoutPosition
            // With a null predicate the safe call yields null, and null != false is true, so that
            // side's offset applies to every item. Otherwise the offset is used only where the
            // predicate returns true. For example, top(16) { it == 0 } gives the first row 16 and
            // every other row 0.
            outRect.left = if (leftPredicate?.invoke(position) != false) left else 0
            outRect.right = if (rightPredicate?.invoke(position) != false) right else 0
            outRect.top = if (topPredicate?.invoke(position) != false) top else 0
            outRect.bottom = if (bottomPredicate?.invoke(position) != false) bottom else 0
        }
    }

    companion object {
        fun create(): Builder = Builder()
    }

    class Builder {
        private var left = 0
        private var right = 0
        private var top = 0
        private var bottom = 0

        private var leftPredicate: ((Int) -> Boolean)? = null
        private var rightPredicate: ((Int) -> Boolean)? = null
        private var topPredicate: ((Int) -> Boolean)? = null
        private var bottomPredicate: ((Int) -> Boolean)? = null

        /**
         * Passing a null predicate applies the offset to all items, and a repeated call overwrites
         * both the value and the predicate.
         */
        fun left(left: Int, leftPredicate: ((Int) -> Boolean)?): Builder {
            this.left = left
            this.leftPredicate = leftPredicate
            return this
        }

        fun right(right: Int, rightPredicate: ((Int) -> Boolean)?): Builder {
            this.right = right
            this.rightPredicate = rightPredicate
            return this
        }

        fun top(top: Int, topPredicate: ((Int) -> Boolean)?): Builder {
            this.top = top
            this.topPredicate = topPredicate
            return this
        }

        fun bottom(bottom: Int, bottomPredicate: ((Int) -> Boolean)?): Builder {
            this.bottom = bottom
            this.bottomPredicate = bottomPredicate
            return this
        }

        fun build(): SimpleItemDecoration {
            // Each build() creates a new decoration from the builder's current values, so one
            // builder can produce several decorations.
            return SimpleItemDecoration().apply {
                left = this@Builder.left
                leftPredicate = this@Builder.leftPredicate

                right = this@Builder.right
                rightPredicate = this@Builder.rightPredicate

                top = this@Builder.top
                topPredicate = this@Builder.topPredicate

                bottom = this@Builder.bottom
                bottomPredicate = this@Builder.bottomPredicate
            }
        }
    }
}
